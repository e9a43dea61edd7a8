/*
 * Picture grid with a selection mode for deleting pictures from one folder. Outside selection
 * mode, a tap opens the browser screen at that picture, with the whole grid as its list. A long
 * press enters selection mode; after that, taps toggle positions in selectedPositions, and the
 * toolbars show while anything is selected. The OK button removes the chosen pictures from
 * pictures. It then deletes the whole folder when none remain, or else sends them to
 * DBDeleteService and rebuilds the grid. Cancel resets the selection. Every holder is a
 * PictureGridViewHolder, and getView refreshes its position field on each bind.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c.a.c_2;
import com.taltetor.passitgallery.FolderItem.PictureInfo;

import java.util.ArrayList;
import java.util.Set;

public class PictureGridAdapter3 extends PictureGridAdapter {
    private final Context context;
    private final Toolbar selectionToolbar;
    private final FrameLayout footer;
    private final Button selectAllButton;
    /**
     * Must be set through setFolderName before a delete is confirmed; it names the folder passed
     * to DBDeleteService or FolderManager.
     */
    private String folderName;

    public PictureGridAdapter3(Context context, Toolbar toolbar, Toolbar selectionToolbar, FrameLayout footer) {
        super(context);
        this.context = context;
        this.selectionToolbar = selectionToolbar;
        this.toolbar = toolbar;
        this.footer = footer;
        this.selectionMode = false;

        // The select-all button sits on the main toolbar, not on the selection toolbar.
        selectAllButton = toolbar.findViewById(R.id.grid_select_all);
        bindToolbarButtons();
    }

    private void bindToolbarButtons() {
        Button cancelButton = selectionToolbar.findViewById(R.id.grid_select_delete_cancel);
        Button okButton = selectionToolbar.findViewById(R.id.grid_select_delete_ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteConfirmed();
            }
        });
    }

    private void onDeleteConfirmed() {
        // Runs first, so pictures already lacks the selected items when the empty check below
        // runs.
        ArrayList<PictureInfo> toBeDeleted = collectSelectedItems();

        // Example: a folder of 3 pictures with all 3 selected leaves pictures empty, so the folder
        // itself is deleted and the screen goes back; no service is started.
        if (pictures.isEmpty()) {
            new FolderManager(context).deleteFolder(folderName);
            ((MainActivity) context).onBack();

        } else {
            // The removed items, each flagged true, go to DBDeleteService together with the folder
            // name.
            Intent intent = new Intent(context, DBDeleteService.class);
            intent.putExtra("folder_name", folderName);
            intent.putExtra("files", toBeDeleted);

            context.startService(intent);

            // The grid is cleared and refilled from the reduced list, and then selection state is
            // dropped so no old index stays selected.
            clear();

            setPictures(pictures);
            selectionMode = false;
            selectedPositions.clear();
        }
    }

    private ArrayList<PictureInfo> collectSelectedItems() {
        ArrayList<PictureInfo> picturesToBeDeleted = new ArrayList<PictureInfo>();

        hideToolbars();
        for (int index : selectedPositions) {
            // Builds a new PictureInfo from path and dateAdded with the flag set to true, instead
            // of passing the grid's own object.
            PictureInfo pictureInfo = new PictureInfo(((PictureInfo) getItem(index)).path, ((PictureInfo) getItem(index)).dateAdded, true);
            picturesToBeDeleted.add(pictureInfo);
            pictures.remove(getItem(index));

        }

        return picturesToBeDeleted;
    }

    private void hideToolbars() {
        selectionToolbar.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
    }

    private void showToolbars() {
        selectionToolbar.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        footer.setVisibility(View.VISIBLE);
    }

    private void updateSelectAllLabel() {
        // Example: 4 items with 4 selected shows the unselect-all text; 3 of 4 shows select-all.
        if (selectedPositions.size() == getCount())
            selectAllButton.setText(context.getString(R.string.unselect_all));
        else
            selectAllButton.setText(context.getString(R.string.select_all));
    }

    public class PictureGridViewHolder extends BaseHolder {
        /**
         * The row this holder shows right now; getView rewrites it on every bind, so the listeners
         * act on the current row, not the row the view was first made for.
         */
        public int position;

        public PictureGridViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.adapter_item);
            this.checkBox = view.findViewById(R.id.adapter_checkbox);

            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // In selection mode a click toggles this position; otherwise it opens the
                    // browser.
                    if (selectionMode) {

                        if (!selectedPositions.contains(position)) {
                            // Adding any position makes all three bars visible.
                            showToolbars();
                            selectedPositions.add(position);
                        } else {
                            selectedPositions.remove(Integer.valueOf(position));
                            // Deselecting the last item leaves selection mode entirely.
                            if (selectedPositions.size() <= 0) {
                                hideToolbars();
                                selectionMode = false;
                                clearDateGroups();
                            }
                        }

                        checkBox.setChecked(selectedPositions.contains(position));
                    } else {
                        // Every item in the grid is passed, with this holder's position as the
                        // starting index.
                        ArrayList<PictureInfo> items = new ArrayList<PictureInfo>();

                        for (int i = 0; i < getCount(); ++i) {
                            items.add((PictureInfo) PictureGridAdapter3.this.getItem(i));
                        }

                        ((MainActivity) PictureGridAdapter3.this.context).showScreenWithPictures(Screen.SCREEN_PICTURE_BROWSER, items, position);
                    }


                    // Runs after both branches, so the label and date groups refresh on every tap.
                    updateSelectAllLabel();
                    clearDateGroups();

                }
            });

            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture behaves exactly like tapping its checkbox.
                    checkBox.callOnClick();
                }
            });

            thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Set before the delegated click, so that click toggles a selection instead of
                    // opening the browser.
                    selectionMode = true;

                    clearDateGroups();
                    checkBox.callOnClick();
                    // Only the main toolbar is forced visible here; the selection toolbar and
                    // footer appear through showToolbars when the click adds the position.
                    toolbar.setVisibility(View.VISIBLE);
                    // Returning true keeps the normal click from firing after the long press.
                    return true;
                }
            });

        }
    }

    @Override
    public void reset() {
        hideToolbars();
        selectedPositions.clear();
        selectionMode = false;
        clearDateGroups();
    }

    @Override
    public void selectPositions(Set<Integer> positions) {
        for (Integer position : positions) {
            selectedPositions.add(position);
        }
        // Enters selection mode but leaves toolbar visibility as it is.
        selectionMode = true;
        updateSelectAllLabel();
        clearDateGroups();
    }

    @Override
    public void deselectPositions(Set<Integer> positions) {
        for (Integer position : positions) {
            selectedPositions.remove(position);
        }

        // Emptying the selection exits selection mode, just as deselecting the last item by tap
        // does.
        if (selectedPositions.isEmpty()) {
            hideToolbars();
            selectionMode = false;
        }

        // The label always goes back to the select-all text here.
        selectAllButton.setText(context.getString(R.string.select_all));
        clearDateGroups();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.adapter_item_checked;
    }

    @Override
    protected BaseHolder createItemHolder(View viewHolder) {
        // Both holder factories return a PictureGridViewHolder through createHolder, so holders
        // from either path carry the click handling above.
        return createHolder(viewHolder);
    }

    @Override
    protected com.midetix.stickyheadergrid.holder.ViewHolder createViewHolder(View view) {
        return createHolder(view);
    }

    protected PictureGridViewHolder createHolder(View view) {
        return new PictureGridViewHolder(view);
    }

    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            // Adds indices 0 to getCount() - 1 without entering selection mode or updating the
            // label.
            this.selectedPositions.add(i);
        }

        clearDateGroups();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureGridViewHolder mHolder;

        // A fresh view is inflated and tagged with its holder; a recycled view reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, getLayoutRes(), null);
            mHolder = createHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (PictureGridViewHolder) convertView.getTag();
        }

        // Updated before binding so the listeners see this row.
        mHolder.position = position;
        bindItem((PictureInfo) getItem(position), mHolder);


        return convertView;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @Override
    protected void bindItem(PictureInfo picture, BaseHolder holder) {
        c_2
                .b(context)
                .a(picture.path)
                .a(holder.thumbnail);

        // The checked state is found by mapping the picture's path to its grid position through
        // positionByPath, then testing that position in selectedPositions.
        holder.checkBox.setChecked(selectedPositions.contains(positionByPath.get(picture.path)));
        // Checkboxes show only in selection mode.
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.item = picture;
    }
}
