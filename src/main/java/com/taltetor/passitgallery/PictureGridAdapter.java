/*
 * Adapter for a picture grid split into per-day sections with sticky headers. setPictures indexes
 * pictures by path before passing them to the superclass. a(int) files each position under its
 * formatted day in dateGroups and returns a numeric day key. bindHeader compares a day's recorded
 * positions with selectedPositions to label the header's button and keep selectedDates in step. A
 * header click gathers that day's positions through positionByPath and hands them to
 * selectPositions or deselectPositions.
 */
package com.taltetor.passitgallery;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.c_2;
import com.taltetor.passitgallery.FolderItem.PictureInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class PictureGridAdapter extends com.midetix.stickyheadergrid.adapter.HeaderGridAdapter {

  /**
   * Keyed by formatted day; each set holds the positions grouped since clearDateGroups.
   */
  private final HashMap<String, Set<Integer>> dateGroups;
  /**
   * Ordered largest first by the comparator below, so {2, 7, 5} iterates as 7, 5, 2.
   */
  final Set<Integer> selectedPositions;
  private final Context context;
  /**
   * Days whose recorded positions are all selected; bindHeader sets membership from the counts and
   * header clicks toggle it.
   */
  private final HashSet<String> selectedDates;
  /**
   * Maps each picture path to its index in the list given to setPictures.
   */
  final HashMap<String, Integer> positionByPath;
  private final SimpleDateFormat dateFormat;
  ArrayList<PictureInfo> pictures;
  Toolbar toolbar;
  /**
   * When true, header select buttons are visible; read by bindHeader.
   */
  boolean selectionMode = false;

  public PictureGridAdapter(Context context) {
    super(context);
    this.context = context;
    dateGroups = new HashMap<>();
    selectedPositions = new TreeSet<>(new Comparator<Integer>() {
      @Override public int compare(Integer o1, Integer o2) {
        if (o1 < o2) {
          return 1;
        } else if (o1 > o2) {
          return -1;
        }
        return 0;
      }
    });
    selectedDates = new HashSet<>();
    positionByPath = new HashMap<>();

    // Uses the default locale and time zone, so day strings and numeric keys both follow device
    // settings.
    dateFormat = new SimpleDateFormat("dd MMM yyyy");
  }

  private String formatDate(long dateAdded) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(dateAdded);
    return dateFormat.format(c.getTime());
  }

  @Override protected void onBindView(Object item, com.midetix.stickyheadergrid.holder.ViewHolder h) {
    bindItem((PictureInfo)item, (BaseHolder)h);
  }

  @Override protected void onBindHeaderView(Object header, com.midetix.stickyheadergrid.holder.ViewHolder h) {
    PictureInfo item = (PictureInfo)header;
    HeaderHolder holder = (HeaderHolder)h;
    bindHeader(item, holder);
  }

  @Override protected com.midetix.stickyheadergrid.holder.ViewHolder createViewHolder(View itemView) {
    return createItemHolder(itemView);
  }

  /**
   * Returns the picture's day as a number (year and day of year), the same for every picture of
   * that day whatever the order of calls.
   */
  @Override public long a(int position) {
    // Groups positions by day
    PictureInfo item = (PictureInfo)getItem(position);

    String date = formatDate(item.dateAdded);
    // Positions go into a set, so repeated calls for one position do not inflate the group size.
    if (!dateGroups.containsKey(date)) {
      dateGroups.put(date, new HashSet<Integer>());
    }
    Set<Integer> group = dateGroups.get(date);
    group.add(position);
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(item.dateAdded);
    // Day of year never exceeds 366, so year times 1000 plus it never collides across days and
    // sorts in calendar order.
    return day.get(Calendar.YEAR) * 1000L + day.get(Calendar.DAY_OF_YEAR);
  }

  @Override protected int getLayoutRes() {
    return R.layout.adapter_item;
  }

  @Override public long getItemId(int position) {
    // Ids are positions, so they change whenever the list order changes.
    return position;
  }

  @Override protected int getHeaderLayoutRes() {
    return R.layout.adapter_header;
  }

  @Override protected com.midetix.stickyheadergrid.holder.ViewHolder createHeaderViewHolder(View headerView) {
    return createHeaderHolder(headerView);
  }

  protected BaseHolder createItemHolder(View itemView) {
    return new ItemHolder(itemView);
  }

  protected HeaderHolder createHeaderHolder(View itemView) {
    return new HeaderHolder(itemView);
  }

  /**
   * Must run before regrouping, since a(int) only adds to the sets.
   */
  void clearDateGroups() {
    dateGroups.clear();
    notifyDataSetChanged();
  }

  public class HeaderHolder extends com.midetix.stickyheadergrid.holder.ViewHolder {
    final TextView titleView;
    final Button selectButton;
    final View headerView;
    long date;

    public HeaderHolder(View itemView) {
      super(itemView);
      this.headerView = itemView;
      titleView = itemView.findViewById(R.id.adapter_header_title);
      selectButton = itemView.findViewById(R.id.adapter_header_select);

      selectButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          Set<Integer> currentSelection = new HashSet<>();

          // date holds the millisecond time set by bindHeader, so the header must have been bound
          // before a click.
          String currentDate = formatDate(date);
          boolean selected = selectedDates.contains(currentDate);
          // Label shows the next action, the one after this click.
          selectButton.setText(
              selected ? context.getString(R.string.select_all) : context.getString(R.string.unselect_all));

          // Scans every item and keeps those whose formatted day matches; three pictures on that
          // day yield their three indexes from positionByPath.
          for (int i = 0; i < getCount(); i++) {
            PictureInfo item = (PictureInfo)getItem(i);
            long timeAdded = item.dateAdded;
            String itemDate = formatDate(timeAdded);
            if (currentDate.equals(itemDate)) {
              currentSelection.add(positionByPath.get(item.path));
            }
          }
          // The branch also flips selectedDates, so the next click does the opposite.
          if (!selected) {
            selectPositions(currentSelection);
            selectedDates.add(currentDate);
          } else {
            deselectPositions(currentSelection);
            selectedDates.remove(currentDate);
          }
        }
      });
    }
  }

  public void reset() {
  }

  public final void setPictures(final ArrayList<PictureInfo> pictures) {
    for (int i = 0; i < pictures.size(); i++) {
      // With duplicate paths, the later index wins.
      positionByPath.put(pictures.get(i).path, i);
    }
    this.pictures = pictures;
    super.addAll(pictures);
  }

  public class BaseHolder extends com.midetix.stickyheadergrid.holder.ViewHolder {
    public PictureInfo item;
    public ImageView thumbnail;
    public CheckBox checkBox;

    public BaseHolder(View itemView) {
      super(itemView);
    }
  }

  void selectPositions(Set<Integer> positions) {
  }

  void deselectPositions(Set<Integer> currentSelection) {
  }

  public class ItemHolder extends BaseHolder {
    public ItemHolder(View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.adapter_item);
    }
  }

  protected void bindHeader(PictureInfo item, HeaderHolder holder) {
    String date = formatDate(item.dateAdded);
    // a(int) must have recorded at least one position for this day first; otherwise get returns
    // null and size throws.
    int groupCount = dateGroups.get(date).size();
    int selectionCount = 0;
    // Counts the selected positions that fall on this day. With a group of 3 and 3 such
    // selections, allSelected is true, the button reads unselect_all and the day joins
    // selectedDates. With 2, the button reads select_all and the day is removed.
    for (Integer i : selectedPositions) {
      PictureInfo pictureInfo = (PictureInfo)getItem(i);
      selectionCount += formatDate(pictureInfo.dateAdded).equals(date) ? 1 : 0;
    }
    boolean allSelected = groupCount == selectionCount;
    if (allSelected) {
      selectedDates.add(date);
    } else {
      selectedDates.remove(date);
    }
    holder.selectButton.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    holder.titleView.setText(date);
    holder.selectButton.setText(
        allSelected ? context.getString(R.string.unselect_all) : context.getString(R.string.select_all));
    // Kept for the click handler, which formats it back into the day string.
    holder.date = item.dateAdded;
  }

  protected void bindItem(PictureInfo item, BaseHolder holder) {
    c_2.b(context).a(item.path).a(holder.thumbnail);
  }
}
