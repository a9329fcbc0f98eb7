/*
 * Click listener for the series grid. It keeps no state and ignores the fragment, holder, model
 * and position it is given.
 */
package app.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;

import adapter.VodAdapter;
import app.livetv.model.SeriesModel;
import app.util.DebugLog;

public class SeriesGroupClickListener implements VodAdapter.VodClickListener {

  public SeriesGroupClickListener(VodSeriesFragment fragment) {
  }

  @Override
  public void onItemClick(RecyclerView.ViewHolder view, SeriesModel seriesModel, int position) {
    // Clicks only log. Changing the shown series happens in GroupSelectionListener, on selection.
    DebugLog.log();
  }
}
