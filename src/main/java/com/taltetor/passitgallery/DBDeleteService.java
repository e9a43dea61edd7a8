package com.taltetor.passitgallery;

import android.app.IntentService;
import android.content.Intent;

import com.taltetor.passitgallery.FolderItem.PictureInfo;

import java.util.ArrayList;

public class DBDeleteService extends IntentService {

  public DBDeleteService() {
    super("DBDeleteService");
  }

  /**
   * Lowers the folder's count by the number of files passed in, then removes each file from that
   * folder.
   */
  @Override protected void onHandleIntent(Intent intent) {
    FolderManager dataBase = new FolderManager(getApplicationContext());

    String folderName = null;
    if (intent != null) {
      folderName = intent.getStringExtra("folder_name");
    }

    // The "files" extra must be present, since its size is read right away.
    ArrayList<PictureInfo> files = (ArrayList<PictureInfo>)intent.getSerializableExtra("files");

    dataBase.decrementCount(folderName, files.size());
    for (PictureInfo pictureInfo : files) {
      dataBase.removeFile(folderName, pictureInfo);
    }
  }
}
