package org.anddev.andengine.entity.scene;

/** Stand-in for AndEngine's scene, the type that GameScene returns; the engine is not rebuilt. */
public class Scene {
}
