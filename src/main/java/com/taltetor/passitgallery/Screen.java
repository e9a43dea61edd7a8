/*
 * Named screens passed to the navigator through MainActivity's showScreen methods.
 */
package com.taltetor.passitgallery;

public enum Screen {
  SCREEN_NONE,
  SCREEN_MAIN,
  SCREEN_PICTURE_BROWSER,
  SCREEN_PICTURE_FOLDERS,
  SCREEN_PICTURE_GRID,
  SCREEN_PICTURE_GRID_CHECK,
  SCREEN_PICTURE_GRID_SELECTED,
  SCREEN_PICTUR_FOLDERS_SELECTION,
  SCREEN_PREFERENCES,
  SCREEN_PINLOCK
}
