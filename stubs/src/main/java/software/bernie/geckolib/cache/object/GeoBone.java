// Stand-in for GeckoLib 4 (software.bernie.geckolib), written for Pushing Doors: not the real library.
package software.bernie.geckolib.cache.object;

/** One bone of a model: where the animation puts it, and whether it is drawn. */
public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private float posX, posY;
    private float rotX, rotY;
    private float scaleX = 1;
    private boolean hidden;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() { return this.name; }
    public GeoBone getParent() { return this.parent; }

    public float getPosX() { return this.posX; }
    public float getPosY() { return this.posY; }
    public void setPosX(float posX) { this.posX = posX; }
    public void setPosY(float posY) { this.posY = posY; }

    public float getRotX() { return this.rotX; }
    public float getRotY() { return this.rotY; }
    public void setRotX(float rotX) { this.rotX = rotX; }
    public void setRotY(float rotY) { this.rotY = rotY; }

    public void setScaleX(float scaleX) { this.scaleX = scaleX; }

    public boolean isHidden() { return this.hidden; }
    /**
     * Hides only this bone; GeckoLib's setHidden also hides the children.
     */
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    @Override
    public String toString() {
        return "GeoBone[" + this.name + "]";
    }
}
