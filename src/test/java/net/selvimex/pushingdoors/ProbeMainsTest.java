/*
 * Runs each client probe program against the host classes with System.out redirected into a
 * buffer, then echoes the buffer and checks that a fixed list of expected lines appears in it. The
 * capturing stream flushes automatically, so every print lands in the buffer. The original stream
 * is put back in finally even if a probe throws, so later output isn't lost. Each expected line is
 * matched as a substring, so order and extra output don't matter. The failing line is given as the
 * assertion message.
 */
package net.selvimex.pushingdoors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.selvimex.pushingdoors.client.*;

class ProbeMainsTest {
    @Test
    void probeMainsRunAgainstTheHostAndPrint() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            String[] none = new String[0];
            CheckBlockEntityRendererTest.main(none);
            CheckBlockEntityTest.main(none);
            CheckBlockEntityTest2.main(none);
            CheckBlockEntityTest3.main(none);
            CheckCamera.print();
            CheckCameraDump.main(none);
            CheckCameraLogTest.main(none);
            CheckCameraPosGetterTest.main(none);
            CheckCameraPublic.main(none);
            CheckCameraSource.setPos(new Camera(), 4, 5, 6);
            CheckCameraTest.main(none);
            CheckCameraVec3.main(none);
            CheckComputeFovTest.main(none);
            CheckGameRendererDump.main(none);
            CheckGeckoRendererTest.main(none);
            CheckGeckoRendererTest2.main(none);
            CheckGeckoRendererTest3.main(none);
            CheckShiftKey.test(Minecraft.getInstance());
            CheckShouldRender.main(none);
            CheckViewportEventTest.main(none);
            FindBoundingBoxTest.main(none);
            FindBoundingBoxTest2.main(none);
            TestCameraFields.main(none);
            TestCameraFields3.main(none);
            TestCameraMethods.main(none);
            TestCameraMethods2.main(none);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        // Echoes the captured text to the restored stream, so the probes' output still appears in
        // the test log.
        System.out.print(text);
        for (String line : new String[]{"FOUND CAMERA METHOD: setPosition", "Dumped Camera.class", "Set pos: (1.0, 2.0, 3.0)", "Set position via reflection.",
                "ComputeFov exists!", "Dumped GameRenderer.class", "340", "CLASS: net.neoforged.neoforge.client.event.ViewportEvent$ComputeFov",
                "Vec3 field: position", "MutableBlockPos field: blockPosition", "Method: setPosition modifiers: protected"}) {
            assertTrue(text.contains(line), line);
        }
    }
}
