package com.taltetor.passitgallery;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.taltetor.passitgallery.FolderItem.PictureInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Merges new pictures into a folder record, broadcasting once after the folder row and again after
 * the files.
 */
public class DBSaveService extends IntentService {

  public DBSaveService() {
    super("DBSaveService");
  }

  /**
   * Listeners filter on this action string, so changing it silences every update.
   */
  private void sendUpdateBroadcast() {
    Intent intent = new Intent("com.taltetor.passitgallery");
    sendBroadcast(intent);
  }

  @Override protected void onHandleIntent(Intent intent) {
    Context context = getApplicationContext();
    FolderManager dataBase = new FolderManager(context);

    String folderName = null;
    if (intent != null) {
      folderName = intent.getStringExtra("folder_name");
    }

    // Zero or no extra keeps position 0; the value is only used to tell "first" from "append".
    Integer position = intent.getIntExtra("position", 0);
    ArrayList<PictureInfo> files = (ArrayList<PictureInfo>)intent.getSerializableExtra("files");

    /*
     * Save entry in db and then broadcast update.
     *
     * Any positive position places the folder after all existing ones.
     */
    if (position > 0) {
      // With 3 folders saved, any positive request becomes position 4.
      position = dataBase.getFolderCount() + 1;
    }

    /**
     * Get list of files.
     */
    Set<PictureInfo> list = new TreeSet<>(new Comparator<PictureInfo>() {
      @Override public int compare(PictureInfo pictureInfo1, PictureInfo pictureInfo2) {
        return pictureInfo1.path.compareTo(pictureInfo2.path);
      }
    });
    // Add previously saved entries.
    list.addAll(dataBase.getFiles(folderName));
    // Add new entries.
    list.addAll(files);
    // Saved count is the union size: 5 stored plus 3 new with 1 shared path gives 7.
    dataBase.saveFolder(new FolderItem(folderName, position, list.size()));
    sendUpdateBroadcast();
    /*
     * Save files in db and then broadcast update.
     */
    dataBase.saveFiles(folderName, files);
    sendUpdateBroadcast();
  }
}
