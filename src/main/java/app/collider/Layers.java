package app.collider;

public class Layers extends ColliderBase {
    public Layers(e.c.a.m skeleton, game.core.Actor2 owner) {}
    @Override public boolean collidesWith(ColliderBase other) { return false; }
    @Override public boolean containsPoint(float x, float y) { return false; }
    @Override public float getLeft() { return 0; }
    @Override public float getRight() { return 0; }
    @Override public float getTop() { return 0; }
    @Override public float getBottom() { return 0; }
    @Override public float getWidth() { return 0; }
    @Override public float getHeight() { return 0; }
    @Override public float[] getYRange(float x) { return null; }
}
