package com.taltetor.passitgallery;

/*
 * show() - captures all events and ignores them.
 * hide() - lets events through again.
 */
interface LockScreen {
  /**
   * Implementations may be called again after hide to lock once more.
   */
  void show();

  void hide();

  /**
   * True when this lock actually blocks input.
   */
  boolean isActive();
}
