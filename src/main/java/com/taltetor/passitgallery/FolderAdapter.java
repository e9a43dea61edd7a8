/*
 * RecyclerView adapter that lists folders from FolderManager as cards showing a name, a count and
 * a preview image. The folder list is read once in the constructor, but the preview path is read
 * from the database on every bind. Tapping a card reports its position and displayed name to the
 * FolderSelectListener.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.c_2;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.a {
  private final Context context;
  private final FolderSelectListener listener;
  private final ArrayList<FolderItem> items;
  private final FolderManager database;

  FolderAdapter(Context context, FolderManager database, FolderSelectListener listener) {
    // Assigned only here; nothing in this class fetches the folder list again.
    this.items = database.getFolders();
    this.context = context;
    this.listener = listener;
    this.database = database;
  }

  @Override public int a() {
    return items.size();
  }

  @Override public int a(int position) {
    // Every row reports view type 0, so inflateHolder always receives 0 and uses one layout.
    return 0;
  }

  @Override public void a(RecyclerView.w holder, int position) {
    // The cast holds because every holder comes from inflateHolder.
    bindFolder((FolderViewHolder)holder, position);
  }

  @Override public RecyclerView.w a(ViewGroup parent, int viewType) {
    return inflateHolder(parent, viewType);
  }

  public class FolderViewHolder extends RecyclerView.w implements View.OnClickListener {
    public final ImageView preview;
    public final TextView nameView;
    public final TextView countView;
    public final RelativeLayout layout;
    final CardView card;

    FolderViewHolder(View itemView) {
      super(itemView);
      card = itemView.findViewById(R.id.item_card_view);
      preview = itemView.findViewById(R.id.folder_preview);
      nameView = itemView.findViewById(R.id.folder_name);
      countView = itemView.findViewById(R.id.folder_count);
      layout = itemView.findViewById(R.id.folder_layout);
      layout.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      int position = e();
      // The name comes from the bound text view, so it is whatever bindFolder last set.
      listener.onFolderSelected(position, nameView.getText().toString());
    }
  }

  public void bindFolder(FolderViewHolder holder, int position) {
    holder.nameView.setText(items.get(position).name);
    holder.countView.setText(Integer.toString(items.get(position).count));
    // Preview is looked up per bind; a folder without a path shows none.
    String imagePath = database.getPreviewPath(items.get(position).name);
    if (imagePath != null) {
      c_2.b(context).a(imagePath).a(holder.preview);
    } else {
      // Holders are recycled, so without this a folder lacking a preview would keep the image of a
      // folder bound earlier.
      holder.preview.setImageDrawable(null);
    }
  }

  public FolderViewHolder inflateHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.folderview_item_row, parent, false);
    return new FolderViewHolder(view);
  }
}
