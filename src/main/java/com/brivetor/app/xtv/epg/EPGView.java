/*
 * Programme-guide widget that lists channels with their programmes in one of two layouts, chosen
 * when inflation finishes: a TV grid with a movable time window, or a mobile guide view. In the TV
 * layout, baseTime marks the left edge of a 150-minute window. setBaseTime moves that edge and
 * relabels the header, and setEPGAdapter then rebuilds the grid adapter for the window from the
 * stored programList. The adapter's click and focus callbacks track the focused programme and pass
 * selection, focus and info requests on to an OnActionListener. setEpgList uses views bound during
 * inflation, so it must come after it.
 */
package com.brivetor.app.xtv.epg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;

import app.dialog.AppUtils;
import app.epg.grid.ProgramGridAdapter;
import app.epg.image.EpgRefreshListener;
import app.epg.image.EpgSourceCallback;
import app.epg.data.ProgramDataSource;
import app.util.DebugLog;
import app.livetv.model.Channel;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;

import com.brivetor.app.xtv.epg.epg_mobile.EPG;
import com.x.iptv.mytvonline2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint({"SetTextI18n", "InflateParams"})
public class EPGView extends FrameLayout{

    public EPG epgMobileView;
    public List<LiveChannelWithEpg> programList;
    public VerticalGridView gridView;

    // Read in onFinishInflate, setEpgList and onKeyDown; it must keep its inflation-time value,
    // since only that layout's views are bound.
    public boolean useTvLayout=true;
    public TextView[] timeLabels = new TextView[5];
    // Left edge of the visible window in epoch milliseconds; zero means not yet set, which makes
    // the next setBaseTime snap to the current hour.
    public long baseTime =0;
    public TextView dayLabel;
    // Adapter position of the highlighted row, set by the row-selection listener and handed to
    // each new adapter so a rebuilt grid keeps its row.
    public int selectedPosition=0;
    // Last programme to take focus; shiftBaseTime compares its times with the window edges, and
    // null means nothing has been focused yet.
    public EpgModel selectedProgram;
    public View selectedView;
    public int selectedIndex=0;
    public OnActionListener actionListener;
    public EpgModel focusedProgram;

    public EPGView(Context context) {
        super(context);
        this.context =context;
        setFocusable(true);
    }

    public EPGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        setFocusable(true);
    }

    public EPGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        setFocusable(true);
    }

    private void setBaseTime(long time) {
        // The first call ignores the argument and floors the offset-adjusted clock to the whole
        // hour, so 14:37:12 becomes 14:00:00; later calls add the argument as a signed shift.
        if (baseTime == 0) {
            long currentTime = AppUtils.getTimeMillisWithOffset();
            baseTime =  currentTime - (currentTime % (60 * 60 * 1000));
        }
        else{
            baseTime+=time;
        }

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        SimpleDateFormat time24 = new SimpleDateFormat("HH:mm", Locale.US);
        SimpleDateFormat timeAmPm = null;
        // In 12-hour mode the hour prints as hh and a lowercased AM/PM marker is appended, so
        // 14:30 shows as 02:30pm in an English locale.
        if (!DateFormat.is24HourFormat(context)) {
            time24 = new SimpleDateFormat("hh:mm");
            timeAmPm = new SimpleDateFormat("a");
        }
        dayLabel.setText(dayFormat.format(new Date(baseTime)));

        // Five labels at 30-minute steps: with baseTime 14:00 they read 14:00, 14:30, 15:00, 15:30
        // and 16:00.
        for(int t=0; timeLabels.length> t; t++) {
            Date labelTime = new Date(baseTime + t * (DateUtils.MINUTE_IN_MILLIS * 30));

            if (timeAmPm != null) {
                timeLabels[t].setText(time24.format(labelTime) + timeAmPm.format(labelTime).toLowerCase());
            } else {
                timeLabels[t].setText(time24.format(labelTime));
            }
        }
    }

    private void setEPGAdapter(final List<LiveChannelWithEpg> channels) {
        // A null or empty list leaves the current grid as it was and only shows a toast.
        if(channels!=null&&channels.size()>0){
            // The adapter spans baseTime to baseTime plus 150 minutes, which covers the last
            // label's half hour. It also gets the current selection, so the rebuilt grid restores
            // it.
            final ProgramGridAdapter adapter = new ProgramGridAdapter(
                    context,
                    channels,
                    baseTime,
                    baseTime + 150 * DateUtils.MINUTE_IN_MILLIS,
                    selectedProgram,selectedPosition,
                    new ProgramListener(this) {
                        @Override
                        public void onProgramClick(Channel channel, EpgModel program, int pos) {
                            Toast.makeText(context,program.programmeTitle,Toast.LENGTH_LONG).show();
                            // A second click on the programme already selected at the same
                            // position asks for its details, and any other click selects it.
                            // focusedProgram and selectedIndex change only when a listener is set.
                            if (focusedProgram !=null && focusedProgram.uid == program.uid&&pos==selectedIndex) {
                                if (actionListener != null) {
                                    actionListener.onProgramInfoRequested(pos, focusedProgram);
                                }
                            }
                            else {
                                if(actionListener!=null){
                                    focusedProgram=program;
                                    selectedIndex=pos;
                                    actionListener.onProgramSelected(pos,program);
                                }
                            }
                        }

                        @SuppressLint("LongLogTag")
                        @Override
                        public void onProgramFocused(Channel channel, EpgModel program, int pos) {
                            // The first focus counts as a selection, and later focus moves are
                            // reported as focus only. selectedProgram is set in both cases, so
                            // shiftBaseTime sees the latest focused programme.
                            if(selectedProgram ==null){
                                if(actionListener!=null){
                                    actionListener.onProgramSelected(pos,program);
                                    focusedProgram=program;
                                    selectedIndex=pos;
                                }
                            }
                            else {
                                if(actionListener!=null){
                                    actionListener.onProgramFocused(pos,program);
                                }
                            }
                            selectedProgram = program;
                        }
                    });
            gridView.setAdapter(adapter);
            gridView.setSelectedPosition(selectedPosition);
            gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @SuppressLint("LongLogTag")
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    DebugLog.logCall();
                    selectedPosition=position;
                    if (selectedView != null) {
                        selectedView.setSelected(false);
                    }
                    // The cast relies on the grid using ProgramGridAdapter's holders. Clearing the
                    // previous row first keeps one row marked selected.
                    selectedView = ((ProgramGridAdapter.ProgramViewHolder)child).rowLayout;
                    selectedView.setSelected(true);
                }
            });
        }
        else{
            Toast.makeText(context,"No EPG data found.",Toast.LENGTH_LONG).show();
        }
    }

    // Moves the window one hour and returns true only when the focused programme runs past the
    // edge being moved toward. Left needs its start at or before baseTime, and right needs its end
    // at or after baseTime plus 150 minutes. For example, with a window of 14:00 to 16:30 and a
    // programme ending at 17:00, right moves baseTime to 15:00. With no focused programme, or no
    // direction, it returns false.
    public boolean shiftBaseTime(boolean left, boolean right) {
        if (left) {
            if (selectedProgram == null) {
                return false;
            }
            long start = selectedProgram.startTime;
            long end = selectedProgram.endTime;
            if (start > baseTime) {
                return false;
            }
            setBaseTime(-(60 * 60 * 1000));
        } else if (right) {
            if (selectedProgram == null) {
                return false;
            }
            long start = selectedProgram.startTime;
            long end = selectedProgram.endTime;
            if (end < baseTime  + 150 * DateUtils.MINUTE_IN_MILLIS) {
                return false;
            }
            setBaseTime(60 * 60 * 1000);
        } else {
            return false;
        }
        return true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.logCall();
        // In the TV layout, a left or right press that shifts nothing returns false without
        // reaching super. A successful shift rebuilds the adapter so the grid shows the new
        // window.
        boolean handled = false;
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT:{
                if(useTvLayout) {
                    handled = shiftBaseTime(true, false);
                    if (handled) {
                        setEPGAdapter(programList);
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT:{
                if(useTvLayout) {
                    handled = shiftBaseTime(false, true);
                    if (handled) {
                        setEPGAdapter(programList);
                    }
                } else {
                    handled = super.onKeyDown(keyCode, event);
                }
                break;
            }
            default:{
                handled = super.onKeyDown(keyCode, event);
                break;
            }
        }
        return handled;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The labels must be bound before setBaseTime(0) writes to them. That call sets the first
        // hour-aligned window only while baseTime is still zero.
        if(useTvLayout) {
            View epgTvView = inflater.inflate(R.layout.layout_epg_tvos, this, false);
            dayLabel = epgTvView.findViewById(R.id.day);
            timeLabels[0]=epgTvView.findViewById(R.id.text1);
            timeLabels[1]=epgTvView.findViewById(R.id.text2);
            timeLabels[2]=epgTvView.findViewById(R.id.text3);
            timeLabels[3]=epgTvView.findViewById(R.id.text4);
            timeLabels[4]=epgTvView.findViewById(R.id.text5);

            gridView = epgTvView.findViewById(R.id.live_vertical_grid);
            addView(epgTvView);
            setBaseTime(0);
        }
        else {
            View epgMobile=inflater.inflate(R.layout.layout_epg_mobile, this,false);
            epgMobileView =epgMobile.findViewById(R.id.epg_mobile);
            addView(epgMobile);
        }
    }
    public void setEpgList(final List<LiveChannelWithEpg> channels){
        programList=channels;
        if(useTvLayout){
            setEPGAdapter(channels);
        }
        else{
            // The mobile guide gets the list wrapped in a data source and redraws before its click
            // and key listeners are attached.
            ProgramDataSource source = new ProgramDataSource(channels);
            epgMobileView.setEpgData(source, false);
            epgMobileView.redraw(false);
            epgMobileView.setEPGClickListener(rowListener);

            epgMobileView.setEPGKeyPadListener(keyPadListener);
        }
    }

    public EpgSourceCallback rowListener=new EpgSourceCallback() {
        @Override
        public void onChannelUpdated(int position, Channel newChannel) {
        }

        @Override
        public void onEpgUpdated() {
        }
    };

    public EpgRefreshListener keyPadListener=new EpgRefreshListener() {
    };

    public Context context;

    public void scrollToProgram(LiveChannelWithEpg channels) {
        if(programList!=null){
            // Rows are matched with indexOf, so the channel's equals decides the match; a channel
            // not in the list falls back to row 0.
            int position=programList.indexOf(channels);
            position=position==-1?0:position;
            gridView.setSelectedPosition(position);
        }
    }

    /**
     * The programme grid's listener, which swipes shift the time of.
     */
    public abstract static class ProgramListener implements ProgramGridAdapter.ProgramClickListener {
        /**
         * setEPGAdapter passes the EPGView that owns the grid.
         */
        public final EPGView epgView;

        public ProgramListener(EPGView epgView) {
            this.epgView = epgView;
        }
    }

    // Only moves the window and relabels the header; the grid keeps its old programmes until
    // loadTime or setEPGAdapter runs.
    public static void shiftTime(EPGView view, long millis) {
        view.setBaseTime(millis);
    }

    // Rebuilds the grid from the stored list and the view's current baseTime.
    public static void loadTime(EPGView view, long time) {
        view.setEPGAdapter(view.programList);
    }

    // onProgramSelected fires on a first focus or a new click, onProgramInfoRequested on a repeat
    // click, and onProgramFocused on later focus moves.
    public interface OnActionListener {
        void onProgramSelected(int position,EpgModel program);
        void onProgramInfoRequested(int index,EpgModel program);
        void onProgramFocused(int index,EpgModel program);
    }
    
    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }
}
