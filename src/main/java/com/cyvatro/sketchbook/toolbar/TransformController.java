package com.cyvatro.sketchbook.toolbar;

/**
 * The tool driven by the transform bar (the layer transform tool or the text tool). Modes: 1
 * move, 2 rotate, 3 scale, 4 free.
 */
public interface TransformController {

    int getTransformMode();

    void onMoveMode();

    void onRotateMode();

    void onScaleMode();

    void onFreeTransformMode();

    void onFlipHorizontal();

    void onFlipVertical();

    void onRotateLeft();

    void onRotateRight();

    void onDone();

    void onCancel();
}
