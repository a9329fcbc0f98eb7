/*
 * Shows one channel's programme guide as a column of thirty dates beside a list of that day's
 * programmes. onCreateView builds the dates from local midnight and wires the date grid. Selecting
 * a date goes through EpgDateSelectListener to loadProgramsForDay, which filters the channel's EPG
 * list off the main thread and hands the result to showPrograms. showPrograms fills the programme
 * grid and installs EpgItemSelectListener, which shares a one-element view array with
 * EpgItemHighlightTask so one description shows at a time. The host must be a LiveTVActivity, and
 * its selectedChannelItem supplies the name, icon and EPG list.
 */
package app.ui.fragments;


import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivetor.app.xtv.activities.LiveTVActivity;
import com.x.iptv.mytvonline2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import adapter.EpgAdapter;
import adapter.EpgDateAdapter;
import app.dialog.AppUtils;
import app.livetv.model.EpgModel;
import app.util.DebugLog;

public class EpgFragment extends Fragment implements View.OnClickListener{

    public LiveTVActivity activity;
    /**
     * Written by EpgDateSelectListener on every date selection and read by handleKeyDown, which
     * acts only at index 0, the earliest date.
     */
    public int selectedDateIndex =0;
    public ImageView backIcon;
    public ImageView channelImage;
    public TextView channelNameText;
    public VerticalGridView  dateGrid;
    public VerticalGridView  epgGrid;
    public TextView  noDataText;

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_single_epg, viewGroup, false);
        dateGrid = inflate.findViewById(R.id.recycler_date);
        epgGrid = inflate.findViewById(R.id.recycler_epg);
        noDataText = inflate.findViewById(R.id.text_no_data);
        ProgressBar bar = inflate.findViewById(R.id.progressBar);

        channelNameText = inflate.findViewById(R.id.text_channel_name);
        channelImage  = inflate.findViewById(R.id.channel_image);
        backIcon = inflate.findViewById(R.id.epg_back_icon);
        backIcon.setOnClickListener(this);
        // onCreate runs before onCreateView, so activity is already set; with no channel chosen
        // the view comes back with empty grids and only the back icon wired.
        if (activity.selectedChannelItem == null) {
            return inflate;
        }

        List<Long> dates= new ArrayList();


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date time = calendar.getTime();
        long timestamp = time.getTime();

        // Start a week before today and list 30 days.
        long startTime = timestamp-7*24*3600*1000;

        // Entry c is startTime plus c days, so entry 0 is a week ago, entry 7 is today's midnight
        // and entry 29 is 22 days ahead.
        for (int c = 0; c < 30; c++) {
            long millis = 24*3600*1000;
            dates.add(startTime+c*millis);
        }

        View selectedView = null;
        EpgDateAdapter epgDateAdapter = new EpgDateAdapter(activity, dates, new EpgDateClickHandler(this, dates));
        // The listener holds the same list as the adapter, so a selected position maps to the date
        // shown in that row.
        dateGrid.setOnChildViewHolderSelectedListener(new EpgDateSelectListener(this, dates));
        if (AppUtils.isTvMode(activity)) {
            dateGrid.setNumColumns(1);
        } else {
            dateGrid.setLayoutManager(new LinearLayoutManager(activity));

        }
        dateGrid.setAdapter(epgDateAdapter);

        // Picks the first date whose 24-hour span strictly contains the current time, normally
        // entry 7; once the grid reports that selection, EpgDateSelectListener loads its
        // programmes.
        for (int c1 = 0; c1 < dates.size(); c1++) {
            if (System.currentTimeMillis() > dates.get(c1) && System.currentTimeMillis() < (dates.get(c1)+(24*3600*1000))) {
                dateGrid.setSelectedPosition(c1);
                    break;
            }
        }

        channelNameText.setText(activity.selectedChannelItem.liveTvModel.name);
        String imageLink = activity.selectedChannelItem.liveTvModel.streamIcon;
        // Only values containing "http" are loaded; Glide shows the live TV drawable while loading
        // and on failure.
        if (imageLink != null && imageLink.contains("http")) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.live_icon_tv);
            requestOptions.error(R.drawable.live_icon_tv);
            Glide.with(activity).load(activity.selectedChannelItem.liveTvModel.streamIcon).apply(requestOptions).into(channelImage);
        }
        return inflate;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = (LiveTVActivity) getActivity();
    }



    /**
     * Static forwarder so EpgDateSelectListener can start a load through the fragment reference it
     * holds.
     */
    public static void loadProgramsForDay(EpgFragment epgFragment, long date) {
        epgFragment.loadProgramsForDay(date);
    }

    public static void showPrograms(EpgFragment epgFragment, List programs) {
        epgFragment.showPrograms(programs);
    }



    @SuppressLint({"StaticFieldLeak"})
    public final void loadProgramsForDay(final long j) {
        new AsyncTask<Void, Void, Void>() {
            public List<EpgModel> dayPrograms;

            @Override
            public Void doInBackground(Void... voidArr) {
                DebugLog.log();
                // Read from the activity's current channel; dayPrograms stays null when there is
                // no EPG list, and showPrograms treats that as no data.
                List<EpgModel> list = EpgFragment.this.activity.selectedChannelItem.epgList;
                if (list != null) {
                    this.dayPrograms = new ArrayList();
                    for (int i = 0; i < list.size(); i++) {
                        // The day is the half-open range [j, j + 86400000): with j at midnight, a
                        // programme starting 23:30 is kept and one starting at the next midnight
                        // belongs to the next day; a programme running past midnight stays on its
                        // start day.
                        if (list.get(i).startTime >= j && list.get(i).startTime < j + 86400000L) {
                            this.dayPrograms.add(list.get(i));
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void voidR) {
                super.onPostExecute(voidR);
                EpgFragment.showPrograms(EpgFragment.this, this.dayPrograms);
            }
        }.execute();
    }

    public final void showPrograms(List<EpgModel> list) {
        // One-element array shared by EpgItemSelectListener and EpgItemHighlightTask to remember
        // which description view is currently visible.
        View[] viewArr = {null};
        if (list == null || list.size() <= 0) {
            this.epgGrid.setVisibility(View.GONE);
            this.noDataText.setVisibility(View.VISIBLE);
            return;
        }
        this.epgGrid.setVisibility(View.VISIBLE);
        this.noDataText.setVisibility(View.GONE);
        EpgAdapter epgAdapter = new EpgAdapter(this.activity, list, new EpgAdapter.EpgSelectListener() {
            public void onItemSelected(RecyclerView.ViewHolder viewHolder, int i) {
            }
        });
        this.epgGrid.setOnChildViewHolderSelectedListener(new EpgItemSelectListener(this, viewArr));
        if (AppUtils.isTvMode(this.activity)) {
            this.epgGrid.setNumColumns(1);
        } else {
            this.epgGrid.setLayoutManager(new LinearLayoutManager(this.activity));
        }
        this.epgGrid.setAdapter(epgAdapter);
        // Selects the first programme with start strictly before and end strictly after now, then
        // stops; for a past or future day nothing matches and the grid keeps its default
        // selection.
        for (int c1 = 0; c1 < list.size(); c1++) {
            EpgModel epgModel = list.get(c1);
            if (System.currentTimeMillis() > epgModel.startTime && System.currentTimeMillis() < epgModel.endTime) {
                this.epgGrid.setSelectedPosition(c1);
                return;
            }
        }

    }

    /**
     * Up on the first date item moves focus to the back icon.
     */
    public boolean handleKeyDown(int keyCode) {
        // All four conditions must hold to move focus; failing any returns false so the caller
        // processes the key itself.
        DebugLog.log();
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP || this.selectedDateIndex !=0 || this.activity.getCurrentFocus() == null || this.activity.getCurrentFocus().getId() != R.id.epg_date_item) {
            return false;
        }
        this.backIcon.requestFocus();
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.epg_back_icon) {
            return;
        }
        activity.restorePreviousFragment();
    }
}
