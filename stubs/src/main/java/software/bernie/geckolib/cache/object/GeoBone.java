// Stand-in for GeckoLib 4 (software.bernie.geckolib), written for Pushing Doors: not the real library.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private float posX, posY, posZ;
    private float rotX, rotY, rotZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() { return this.name; }
    public GeoBone getParent() { return this.parent; }

    public float getPosX() { return this.posX; }
    public float getPosY() { return this.posY; }
    public float getPosZ() { return this.posZ; }
    public void setPosX(float posX) { this.posX = posX; }
    public void setPosY(float posY) { this.posY = posY; }
    public void setPosZ(float posZ) { this.posZ = posZ; }

    public float getRotX() { return this.rotX; }
    public float getRotY() { return this.rotY; }
    public float getRotZ() { return this.rotZ; }
    public void setRotX(float rotX) { this.rotX = rotX; }
    public void setRotY(float rotY) { this.rotY = rotY; }
    public void setRotZ(float rotZ) { this.rotZ = rotZ; }

    public float getScaleX() { return this.scaleX; }
    public float getScaleY() { return this.scaleY; }
    public float getScaleZ() { return this.scaleZ; }
    public void setScaleX(float scaleX) { this.scaleX = scaleX; }
    public void setScaleY(float scaleY) { this.scaleY = scaleY; }
    public void setScaleZ(float scaleZ) { this.scaleZ = scaleZ; }

    public boolean isHidden() { return this.hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    @Override
    public String toString() {
        return "GeoBone[" + this.name + "]";
    }
}
