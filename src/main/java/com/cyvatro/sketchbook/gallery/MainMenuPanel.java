/*
 * Drop-down info menu whose fixed entries come from bindListeners. Each show2 call adds pen mode,
 * update and notification rows according to the current pen, update and notification state.
 * Picking an entry calls onMenuAction with its label text. That text is matched against label
 * strings read once when the panel is built, then dispatched to the sketch activity or a dialog.
 * The most recently constructed panel is kept for getInstance, and refreshAnchor re-shows it at
 * the anchor of the last show2.
 */
package com.cyvatro.sketchbook.gallery;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvatro.sketchbook.AppFlags;
import com.cyvatro.sketchbook.SketchBook;
import com.cyvatro.sketchbook.helpers.ActivityHolder;
import com.cyvatro.sketchbook.helpers.DisplayUtils;
import com.cyvatro.sketchbook.notification.ContentDownloader;
import com.cyvatro.sketchbook.notification.NotificationDialog;
import com.cyvatro.sketchbook.pomdialog.PomController;
import com.cyvatro.sketchbook.pomdialog.PomDialog;
import com.cyvatro.sketchbook.update.UpdateChecker;
import com.cyvatro.sketchbook.widgets.AbstractListPanel;
import com.cyvatro.sketchbook.widgets.ListPanelListener;
import com.cyvatro.utilities.ScreenUtils;
import com.huahua.dd.c.R;

public class MainMenuPanel extends AbstractListPanel implements ListPanelListener{

  /**
   * Overwritten by every constructor call and null before the first; getInstance returns it
   * without creating one.
   */
  static private MainMenuPanel instance = null;

  /**
   * Read when the panel is created; onMenuAction compares clicked text against these, so they must
   * equal the strings given to addItem.
   */
  private String prefLabel = ActivityHolder.getString(R.string.btn_pref);
  private String pomLabel = ActivityHolder.getString(R.string.pom_title);
  private String tourLabel = ActivityHolder.getString(R.string.tour_btn_begin);
  private String manualLabel = ActivityHolder.getString(R.string.btn_manual);
  private String aboutLabel = ActivityHolder.getString(R.string.btn_about);
  private String newsLabel = ActivityHolder.getString(R.string.btn_sketchbooknews);
  private String updateLabel = ActivityHolder.getString(R.string.btn_checkforupdate);
  private String notificationLabel = ActivityHolder.getString(R.string.notification);

  private RelativeLayout penModeRow = null;
  private ImageView penModeIcon = null;

  private boolean penModeVisible = false;

  private RelativeLayout updateRow = null;
  private ImageView updateIcon = null;
  
  private RelativeLayout notificationRow = null;
  private ImageView notificationIcon = null;
  
  private View anchorView = null;

  public MainMenuPanel(Context context) {
      super(context, null);

      instance = this;
      setArrowDirection(0);
      setListener(this);
      setTitle(R.string.btn_info);
  }


  static public MainMenuPanel getInstance() {
      return instance;
  }


  @Override
  protected void bindListeners() {
      addItem(ActivityHolder.getString(R.string.btn_pref), true, R.drawable.tb_prefs);
      addItem(ActivityHolder.getString(R.string.tour_btn_begin), true, R.drawable.tb_help);

      // Under-13 mode leaves out the manual and news entries and passes false instead of true as
      // the about entry's second addItem argument.
      if (!AppFlags.isUnder13Setting(context))
      {
        addItem(ActivityHolder.getString(R.string.btn_manual), true, R.drawable.tb_doc);
      }

      boolean under13 = AppFlags.isUnder13Setting(context);
      addItem(ActivityHolder.getString(R.string.btn_about), under13 ? false : true, R.drawable.tb_about);

      if (!under13) {
        addItem(ActivityHolder.getString(R.string.btn_sketchbooknews), false, R.drawable.tb_news);
      }
  }


  @Override
  public boolean show2(View anchor) {
      clearSelection();

      // The pen mode row is added when a pen is present or the screen reports pen support.
      // penModeVisible then stays true, which updatePenModeVisibility relies on for penModeIcon
      // being set.
      if (PomController.getInstance().hasPen()) {
          penModeVisible = true;
          addPenModeRow();
      } else {
          if (ScreenUtils.supportsPenMode(anchor.getContext())) {
              penModeVisible = true;
              addPenModeRow();
          }
      }

      updatePenModeVisibility();

      if(UpdateChecker.isUpdateAvailable()) {
          showUpdateRow();
      }
      
      // Checked on every show, so the notification row follows the downloader flag each time the
      // menu opens.
      if(ContentDownloader.unusedFlag){
        showNotificationRow();
      }
      else{
        hideNotificationRow();
      }
      
      // Remembered so refreshAnchor can rebuild the menu at the same place.
      anchorView = anchor;
      
      return super.show2(anchor);
  }
  
  public void refreshAnchor()
  {
    if(anchorView != null){
      // toggleOnRepeat is false only while the panel is dismissed and shown again, then set back
      // to true.
      toggleOnRepeat = false;
      dismiss();
      show2(anchorView);
      toggleOnRepeat = true;
    }
  }

  /**
   * Appends a separator, then the update entry with an icon pinned to the right edge, vertically
   * centred, with a right margin of DisplayUtils.toPixels(20).
   */
  private void addUpdateRow() {
      addSeparator();
      updateRow = addItem(ActivityHolder.getString(R.string.btn_checkforupdate), false, R.drawable.tb_update);

      updateIcon = new ImageView(context);
      updateIcon.setImageResource(R.drawable.pen_mode_on);

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_VERTICAL);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.rightMargin = DisplayUtils.toPixels(20);
      updateIcon.setLayoutParams(params);

      updateRow.addView(updateIcon);
  }
  
  private void addNotificationRow(){
    notificationIcon = addSeparator();
    notificationRow = addItem(ActivityHolder.getString(R.string.notification), false, R.drawable.tb_notification_icon);
  }

  private void addPenModeRow() {
      penModeRow = addItem(ActivityHolder.getString(R.string.pom_title), true, R.drawable.tb_pen_mode);

      penModeIcon = new ImageView(context);
      penModeIcon.setImageResource(R.drawable.pen_mode_on);

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_VERTICAL);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.rightMargin = DisplayUtils.toPixels(20);
      penModeIcon.setLayoutParams(params);

      penModeRow.addView(penModeIcon);

      // update order of menu entries
      container.removeView(penModeRow);

      // After the row is detached, the last remaining child moves to index 1 and the row goes in
      // at index 2, so both follow the first entry. For example, children A, B, C, S plus the row
      // become A, S, row, B, C.
      View sep = container.getChildAt(container.getChildCount() - 1);
      container.removeView(sep);
      container.addView(sep, 1);
      container.addView(penModeRow, 2);
  }


  /**
   * Shows the icon only while pen interaction is active; INVISIBLE rather than GONE keeps the
   * row's layout unchanged. Nothing happens when no pen mode row was added.
   */
  public void updatePenModeVisibility() {
      if (penModeVisible) {
          boolean penConnected = PomController.getInstance().isInteractionActive();
          if (penConnected) {
            penModeIcon.setVisibility(View.VISIBLE);
          } else {
            penModeIcon.setVisibility(View.INVISIBLE);
          }
      }
  }

  public void showUpdateRow() {
      addUpdateRow();
  }
  
  public void showNotificationRow(){
    addNotificationRow();
  }
  
  public void hideNotificationRow(){
    // The null checks cover a notification row that was never added; INVISIBLE keeps the rows in
    // place.
    if(notificationRow != null){
      notificationRow.setVisibility(View.INVISIBLE);
    }
    if(notificationIcon != null){
      notificationIcon.setVisibility(View.INVISIBLE);
    }
  }
  
  public Boolean isNotificationVisible(){
    // False when the notification row has never been added.
    return notificationRow == null ? false : notificationRow.getVisibility() == View.VISIBLE;
  }

  /**
   * Labels that match none of the strings do nothing; if two labels had the same text, the earlier
   * branch would win.
   */
  @Override
  public void onMenuAction(String item) {
      // Labels are matched by their text.
      if (item.equals(prefLabel)) {
          SketchBook.getInstance().openPreferences();
      } else if (item.equals(pomLabel)) {
          PomDialog.getInstance().show();
      } else if (item.equals(tourLabel)) {
          SketchBook.getInstance().launchTour();
      } else if (item.equals(manualLabel)) {
          com.cyvatro.sketchbook.helpers.CameraHelper.openUrl("http://www.paintstudio.example/documentation", SketchBook.getInstance());
      } else if (item.equals(aboutLabel)) {
          SketchBook.getInstance().openStatement();
      } else if (item.equals(newsLabel)) {
          SketchBook.getInstance().openNews();
      } else if (item.equals(updateLabel)) {
          SketchBook.getInstance().launchUpdate();
      } else if (item.equals(notificationLabel)){
        NotificationDialog.getInstance(context).reloadCached();
      }
  }
}
