/*
 * Callback receiving a tapped folder's adapter position and displayed name.
 */
package com.taltetor.passitgallery;

interface FolderSelectListener {
  void onFolderSelected(int position, String folderName);
}
