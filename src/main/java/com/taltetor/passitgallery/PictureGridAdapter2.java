/*
 * Runs the picture grid in selection mode. Users tick pictures, and the chosen files go to
 * DBSaveService either for an existing folder picked from a list or for a new folder named in a
 * text field. selectedPositions, getItem, getCount and clearDateGroups are inherited from
 * PictureGridAdapter, and each change to the selection shows or hides the selection bar and
 * toolbar and clears the date groups. The done button opens the folder picker; its FolderAdapter
 * calls back onFolderSelected, and its other button opens the name dialog. Both paths collect the
 * selected files, empty the selection and show the main screen.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.c.a.c_2;

import java.util.ArrayList;
import java.util.Set;

public class PictureGridAdapter2 extends PictureGridAdapter implements FolderSelectListener {

    private final FrameLayout selectionBar;
    private final Toolbar selectionToolbar;
    private final Button selectAllButton;  // located at the main toolbar , not selection toolbar
    /**
     * Holds whichever picker or name dialog was built last; the button handlers and
     * onFolderSelected dismiss through this field.
     */
    private android.support.v7.app.b dialog;
    private final Context context;

    public PictureGridAdapter2(Context context, Toolbar toolbar, Toolbar selectionToolbar, FrameLayout selectionBar) {
        super(context);
        this.context = context;
        this.selectionBar = selectionBar;
        selectionMode = true;
        selectAllButton = toolbar.findViewById(R.id.grid_select_all);
        this.selectionToolbar = selectionToolbar;
        bindToolbarButtons();
    }

    private void bindToolbarButtons() {
        Button cancel = selectionToolbar.findViewById(R.id.grid_select_cancel);
        Button done = selectionToolbar.findViewById(R.id.grid_select_ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderPicker();
            }
        });
    }

    private void showFolderPicker() {
        // A fresh manager per picker, closed when the picker is dismissed in any way.
        final FolderManager manager = new FolderManager(context);

        android.support.v7.app.b.a builder = new android.support.v7.app.b.a(context);
        builder.a(context.getString(R.string.select_text_name));

        RecyclerView recyclerView = new RecyclerView(context);
        // The adapter gets this object as its FolderSelectListener, which is how a picked folder
        // reaches onFolderSelected.
        FolderAdapter adapter = new FolderAdapter(context, manager, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        builder.b(recyclerView);
        builder.b(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field because the handler's own dialog parameter shadows
                // it.
                PictureGridAdapter2.this.dialog.dismiss();
            }
        });
        builder.a(context.getString(R.string.select_create_new), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing the picker also closes its manager through the listener set below,
                // before the name dialog replaces the field.
                PictureGridAdapter2.this.dialog.dismiss();
                showNewFolderDialog();
            }
        });

        dialog = builder.c();
        // The listener is attached once the field holds the result of builder.c(), so the manager
        // is closed on cancel, on create-new and on onFolderSelected alike.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                manager.close();
            }
        });
    }

    private void showNewFolderDialog() {
        android.support.v7.app.b.a builder = new android.support.v7.app.b.a(context);
        builder.a(context.getString(R.string.select_text_name));
        final EditText folderNameInput = new EditText(context);
        folderNameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.b(folderNameInput);
        builder.a(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Collecting first also hides the bar and empties the selection; the service gets
                // the typed name, the files, and getCount() as position.
                ArrayList<FolderItem.PictureInfo> paths = collectSelectedFiles();
                Intent service = new Intent(context, DBSaveService.class);
                service.putExtra("folder_name", folderNameInput.getText().toString());
                service.putExtra("files", paths);
                service.putExtra("position", getCount());
                context.startService(service);
                openMainScreen();
            }
        });
        builder.b(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses through the field, which by now holds this name dialog.
                PictureGridAdapter2.this.dialog.dismiss();
            }
        });

        dialog = builder.c();
    }

    private void openMainScreen() {
        ((MainActivity) context).showScreen(Screen.SCREEN_MAIN);
    }

    /**
     * Copies each selected item's path and date into a new PictureInfo with checked true, in the
     * selection's iteration order, then clears the selection.
     */
    private ArrayList<FolderItem.PictureInfo> collectSelectedFiles() {
        ArrayList<FolderItem.PictureInfo> paths = new ArrayList<>();
        hideSelectionBar();

        for (int position: selectedPositions) {
            paths.add(new FolderItem.PictureInfo(((FolderItem.PictureInfo) getItem(position)).path, ((FolderItem.PictureInfo) getItem(position)).dateAdded, true));
        }

        selectedPositions.clear();

        return paths;
    }

    private void showSelectionBar() {
        selectionToolbar.setVisibility(View.VISIBLE);
        selectionBar.setVisibility(View.VISIBLE);
    }

    private void hideSelectionBar() {
        selectionToolbar.setVisibility(View.GONE);
        selectionBar.setVisibility(View.GONE);
    }

    /**
     * The label switches to unselect-all only when every item is selected: 12 of 12 does, 11 of 12
     * keeps select-all.
     */
    private void updateSelectAllText() {
        if (selectedPositions.size() == getCount()) {
            selectAllButton.setText(context.getString(R.string.unselect_all));
        } else {
            selectAllButton.setText(context.getString(R.string.select_all));
        }
    }

    protected PictureViewHolder newViewHolder(View view) {
        return new PictureViewHolder(view);
    }

    /**
     * Adds indexes 0 to getCount()-1 and shows the bar, but leaves the button label as it was.
     */
    public void selectAll() {
        for (int i = 0; i < getCount(); i++) {
            selectedPositions.add(i);
        }
        showSelectionBar();
        clearDateGroups();
    }

    public class PictureViewHolder extends PictureGridAdapter.BaseHolder {

        /**
         * Grid index set by getView before each bind; the checkbox handler toggles this index.
         */
        public int position;

        public PictureViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.adapter_item);
            checkBox = view.findViewById(R.id.adapter_checkbox);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: an unselected index is added and the bar shown; a selected one is
                    // removed, and the bar is hidden when none remain. The box is then set from
                    // the selection, not from the click.
                    if (!selectedPositions.contains(position)) {
                        showSelectionBar();
                        selectedPositions.add(position);
                    } else {
                        selectedPositions.remove(position);
                        if (selectedPositions.size() <= 0) {
                            hideSelectionBar();
                        }
                    }
                    checkBox.setChecked(selectedPositions.contains(position));
                    updateSelectAllText();
                    clearDateGroups();
                }
            });
            thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail runs the same toggle as the checkbox.
                    checkBox.callOnClick();
                }
            });
        }
    }

    @Override
    public void onFolderSelected(int folderId, String folderName) {

        // Dismissing first closes the picker's manager; the selection is collected before the
        // service starts, and folderId is sent under position.
        dialog.dismiss();
        openMainScreen();
        ArrayList<FolderItem.PictureInfo> paths = collectSelectedFiles();
        Intent service = new Intent(context, DBSaveService.class);
        service.putExtra("folder_name", folderName);
        service.putExtra("files", paths);
        service.putExtra("position", folderId);
        context.startService(service);
    }

    @Override
    protected void bindItem(FolderItem.PictureInfo file, BaseHolder holder) {
        c_2.b(context)
                .a(file.path)
                .a(holder.thumbnail);
        // The checked state is looked up through the item's index in positionByPath, so a recycled
        // view shows its new item's state.
        holder.checkBox.setChecked(this.selectedPositions.contains(positionByPath.get(file.path)));
        holder.item = file;
    }

    @Override
    public void selectPositions(Set<Integer> positions) {
        for (Integer pos: positions) {
            selectedPositions.add(pos);
        }
        // The bar is shown even when the given set is empty.
        showSelectionBar();
        updateSelectAllText();
        clearDateGroups();
    }

    @Override
    protected BaseHolder createItemHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    public void reset() {
        hideSelectionBar();
        selectedPositions.clear();
        clearDateGroups();
    }

    @Override
    public void deselectPositions(Set<Integer> positions) {
        for (Integer pos: positions) {
            selectedPositions.remove(pos);
        }
        if (selectedPositions.isEmpty()) {
            hideSelectionBar();
        }
        // The label is reset to select-all directly, since after removing any index not all are
        // selected.
        selectAllButton.setText(context.getString(R.string.select_all));
        clearDateGroups();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.adapter_item_checked;
    }

    @Override
    protected com.midetix.stickyheadergrid.holder.ViewHolder createViewHolder(View convertView) {
        return newViewHolder(convertView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        // A new view is inflated and tagged with its holder once; a reused view brings its holder
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, getLayoutRes(), null);
            holder = newViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }

        // Updated on every call because a reused holder may have shown another item.
        holder.position = position;
        bindItem((FolderItem.PictureInfo) getItem(position), holder);

        return convertView;
    }
}
