/*
 * Builds the rows of a TV program grid for RecyclerView. Each row shows one channel's logo, name
 * and archive, favourite and lock icons, followed by a horizontal strip of program cells covering
 * startTime to endTime. onBindViewHolder keeps the programs that overlap that window, clips them
 * to it and fills gaps with "No Programme Found." placeholders, passing each span to
 * addProgramCell, which sizes the cell by its duration. Cells report clicks, taps and focus to
 * ProgramClickListener, and a fling moves the EPGView's time by one hour. The context must be an
 * Activity and the listener an EPGView.ProgramListener, because both are cast.
 */
package app.epg.grid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.app.xtv.epg.EPGView;
import com.brivetor.app.xtv.epg.EPGView.ProgramListener;
import com.x.iptv.mytvonline2.R;

import app.livetv.model.Channel;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;
import app.util.DebugLog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目表格的适配器
 */
public class ProgramGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an Activity: addProgramCell casts it to read display metrics and to inflate cells,
     * and Glide uses it to load logos.
     */
    public Context context;
    //数据源 左侧频道+该频道下的所有节目单
    public List<LiveChannelWithEpg> channels;
    //当前EPG页面展示的起始时间戳
    public final long startTime;
    //当前EPG页面展示的结束时间戳
    public final long endTime;

    /**
     * Receives click and focus events from every cell. Swipe handling also casts it to
     * EPGView.ProgramListener to reach its epgView.
     */
    public ProgramClickListener listener;

    public LayoutInflater inflater;

    /**
     * Together with selectedPosition this picks the one cell that requests focus when its row is
     * bound. When it is null, no cell requests focus.
     */
    public EpgModel selectedProgram;
    public int selectedPosition;

    public ProgramGridAdapter(Context context, List<LiveChannelWithEpg> epgData, long startTime, long endTime, EpgModel selectedProgram, int selectedChannelPos, ProgramClickListener listener) {
        this.context = context;
        this.channels = epgData;
        this.startTime = startTime;
        this.endTime = endTime;
        this.listener = listener;
        this.selectedProgram = selectedProgram;
        this.selectedPosition = selectedChannelPos;
        inflater = LayoutInflater.from(context);
    }


    @SuppressLint("LongLogTag")
    public final void addProgramCell(LinearLayout linearLayout, Context context, Channel channel, EpgModel ep, long intersectStart, long intersectEnd, int channelPosition) {
        if (ep == null) {
            long start = startTime;
            long end = endTime;
            ep = new EpgModel();
            ep.startTime = start;
            ep.endTime = end;
            ep.programmeTitle = "No Programme Found.";
            ep.epgChannelId = channel.epgChannelId;
        }

        final EpgModel finalEp = ep;

        DebugLog.log();
        long lenMs = intersectEnd - intersectStart;
        // Example: a 30-minute span is 1,800,000 ms, which gives 0.5 hours.
        float lenHours = lenMs / (60 * 60 * 1000f);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidthPixels = displayMetrics.widthPixels;
        int channelViewWidth = (int) context.getResources().getDimension(R.dimen.epg_grid_channel_layout_width);
        int widthOfProgram = screenWidthPixels - channelViewWidth;
        // Sets pixels per hour so that 2.5 hours fill the area right of the channel column, and
        // the compound assignment truncates the result to int. Example: a 1920 px screen with a
        // 400 px channel column gives 1520 / 2.5 = 608 px per hour, so a 0.5-hour span is 304 px
        // wide.
        widthOfProgram /= 2.5;
        int cellWidth = (int) (widthOfProgram * lenHours);

        LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 3 dp right margin sits outside cellWidth, so each cell takes 3 dp more than its
        // duration alone.
        cellLayoutParams.setMargins(0, 0, DebugLog.dpToPx(3), 0);
        cellLayoutParams.gravity = Gravity.CENTER;

        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.layout_epg_cardview_epg_event_tvos, null);
        v.setLayoutParams(cellLayoutParams);
        TextView textEventName = v.findViewById(R.id.text);
        ImageView rec_img = v.findViewById(R.id.img_rec);

        textEventName.setText(ep.programmeTitle);

        //设置当前选中的频道
        // Only the row at selectedPosition is checked. The match is by start and end time, not
        // identity, so a separate EpgModel with equal times still takes focus.
        if (selectedPosition == channelPosition) {
            if (selectedProgram != null && selectedProgram.startTime == ep.startTime && selectedProgram.endTime == ep.endTime) {
                //当前指向的是选中频道的选中节目
                v.requestFocus();
                //通知监听器该节目获得焦点
                if (listener != null) {
                    // Reports selectedProgram rather than ep; the two already matched on start and
                    // end time.
                    listener.onProgramFocused(channel, selectedProgram, channelPosition);
                }
            }
        }

        // Handles key-driven clicks. Touch taps go through the touch listener below, which
        // consumes the touch events it handles, so they reach onTap instead.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProgramClick(channel, finalEp, channelPosition);
                }
            }
        });

        // Focus gained from keys reports the cell's own program, and that includes placeholders.
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DebugLog.log();
                    if (listener != null) {
                        listener.onProgramFocused(channel, finalEp, channelPosition);
                    }
                }
            }
        });

        // Replaces the default touch handling with gesture detection: a tap clicks the cell and a
        // fling moves the grid in time.
        v.setOnTouchListener(new ProgramGridAdapter.SwipeTouchListener(this.context) {
            @Override
            public void onSwipe(int dir) {
                super.onSwipe(dir);
                if (listener != null) {
                    EPGView.ProgramListener programListener = (EPGView.ProgramListener) listener;
                    //每次滑动移动一小时
                    EPGView.shiftTime(programListener.epgView, dir * 3600000);
                    EPGView epgView = programListener.epgView;
                    EPGView.loadTime(epgView, epgView.baseTime);
                }
            }

            @Override
            public void onTap() {
                super.onTap();
                if (listener != null) {
                    listener.onProgramClick(channel, finalEp, channelPosition);
                }
            }
        });

        linearLayout.addView(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;

        //该View的Item对应频道
        LiveChannelWithEpg liveChannelWithEpg = channels.get(position);
        Channel channel = liveChannelWithEpg.liveTvModel;

        //通过第三方工具加载频道LOGO
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.live_icon_tv);
        options.error(R.drawable.live_icon_tv);
        // The placeholder and the error image are both the generic TV icon, so a row whose
        // streamIcon fails to load still shows a logo.
        Glide.with(context)
                .load(channel.streamIcon)
                .apply(options)
                .into(programViewHolder.channelIcon);

        programViewHolder.channelName.setText(channel.name);


        // channel.tvArchive must be non-null, or this call throws.
        if (channel.tvArchive.equals("1")) {
            programViewHolder.recIcon.setVisibility(View.VISIBLE);
        } else {
            programViewHolder.recIcon.setVisibility(View.GONE);
        }

        if (channel.favourite) {
            programViewHolder.favIcon.setVisibility(View.VISIBLE);
        } else {
            programViewHolder.favIcon.setVisibility(View.GONE);
        }

        if (channel.parentalControl) {
            programViewHolder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            programViewHolder.lockIcon.setVisibility(View.GONE);
        }

        //显示一行的节目单
        LinearLayout linearLayout = programViewHolder.horizontalView;
        // Rows are recycled, so the cells left from the channel last bound to this holder must be
        // removed before new ones are added.
        linearLayout.removeAllViews();
        Context context = this.context;
        long start = this.startTime;
        long end = this.endTime;

        final List<EpgModel> programs = liveChannelWithEpg.epgList;
        List<EpgModel> included = new ArrayList<>();
        //只保留与当前时间范围有交集的节目
        for (int i = 0; i < programs.size(); i++) {
            EpgModel progInfo = programs.get(i);
            DebugLog.log();
            // The strict comparisons keep only a real overlap. With a 10:00–12:00 window, a
            // 09:00–10:00 program is dropped, while 09:30–10:30 is kept and later clipped to
            // 10:00–10:30.
            if (progInfo.endTime > start && progInfo.startTime < end) {
                included.add(progInfo);
            }
        }

        // The gap logic compares each program only with the one before it in included, which keeps
        // the epgList order, so programs are expected in start-time order.
        if (included.size() > 0) {
            for (int x = 0; x < included.size(); x++) {
                EpgModel progInfoEP = included.get(x);
                long startBoundary = progInfoEP.startTime;
                if (startBoundary < start) {
                    startBoundary = start;
                }

                long endBoundary = progInfoEP.endTime;
                if (endBoundary > end) {
                    endBoundary = end;
                }
                // The first program may need a leading placeholder. When it is also the only
                // program it may need a trailing one too, because the last-item branch is never
                // reached for a single entry.
                if (x == 0) {
                    //第一条节目、之前有空档时先补"无节目提示"
                    DebugLog.log();
                    // Example: in a 10:00–12:00 window, a first program starting at 10:45 gets a
                    // placeholder from 10:00 to 10:45 before it.
                    if (progInfoEP.startTime > start) {
                        addProgramCell(linearLayout, context, channel, null, start, progInfoEP.startTime, position);
                    }
                    addProgramCell(linearLayout, context, channel, progInfoEP, startBoundary, endBoundary, position);
                    if (included.size() == 1 && progInfoEP.endTime < end) {
                        startBoundary = progInfoEP.endTime;
                        endBoundary = end;
                        progInfoEP = null;
                        addProgramCell(linearLayout, context, channel, progInfoEP, startBoundary, endBoundary, position);
                    }
                } else if (x == included.size() - 1) {
                    //最后一条节目、之后有空档时补"无节目提示"
                    DebugLog.log();
                    // This branch is reached only when included holds at least two entries, so x -
                    // 1 is a valid index.
                    EpgModel lastEP = included.get(x - 1);
                    if (lastEP.endTime != progInfoEP.startTime) {
                        addProgramCell(linearLayout, context, channel, null, lastEP.endTime, progInfoEP.startTime, position);
                    }
                    addProgramCell(linearLayout, context, channel, progInfoEP, startBoundary, endBoundary, position);
                    // A trailing placeholder fills from this program's end to the window end. For
                    // example, a program ending at 11:30 in a 10:00–12:00 window leaves
                    // 11:30–12:00.
                    if (progInfoEP.endTime < end) {
                        startBoundary = progInfoEP.endTime;
                        endBoundary = end;
                        progInfoEP = null;
                        addProgramCell(linearLayout, context, channel, progInfoEP, startBoundary, endBoundary, position);
                    }
                } else {
                    //中间节目、与上一条之间有空档时先补"无节目提示"
                    EpgModel lastEP = included.get(x - 1);
                    // curEP is the same entry as progInfoEP. A gap between two consecutive
                    // programs becomes a placeholder from lastEP's end to curEP's start.
                    EpgModel curEP = included.get(x);
                    DebugLog.log();
                    if (lastEP.endTime != curEP.startTime) {
                        addProgramCell(linearLayout, context, channel, null, lastEP.endTime, curEP.startTime, position);
                    }
                    addProgramCell(linearLayout, context, channel, progInfoEP, startBoundary, endBoundary, position);
                }
            }
        } else {
            // When no program overlaps the window, the whole row is one placeholder.
            addProgramCell(linearLayout, context, channel, null, start, end, position);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The view is inflated against the parent but not attached, so the row's XML layout params
        // apply and RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.layout_epg_cardview_tvos, parent, false);
        return new ProgramViewHolder(view);
    }

    /**
     * 每一行的view
     */
    public static class ProgramViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout rowLayout;
        public final TextView channelName;
        public final ImageView channelIcon;
        public final ImageView recIcon;
        public final ImageView favIcon;
        public final ImageView lockIcon;
        public final LinearLayout horizontalView;

        public ProgramViewHolder(View itemView) {
            super(itemView);

            rowLayout = itemView.findViewById(R.id.ll_epg_channel_view);
            channelName = itemView.findViewById(R.id.text_channel_name);
            channelIcon = itemView.findViewById(R.id.epg_channel_icon);
            recIcon = itemView.findViewById(R.id.epg_img_rec);
            favIcon = itemView.findViewById(R.id.epg_img_fav);
            lockIcon = itemView.findViewById(R.id.epg_img_lock);

            // The container that onBindViewHolder clears and then fills with program cells.
            horizontalView = itemView.findViewById(R.id.horizontal_relative_view);
        }
    }

    /**
     * pos is the row's adapter position, and program may be a placeholder made for an empty span.
     */
    public interface ProgramClickListener {
        void onProgramClick(Channel channel, EpgModel program, int pos);

        void onProgramFocused(Channel channel, EpgModel program, int pos);
    }

    //节目单Item的滑动与轻触手势监听
    public class SwipeTouchListener implements View.OnTouchListener {
        public final GestureDetector gestureDetector;

        public SwipeTouchListener(Context ctx) {
            DebugLog.log();
            // GestureListener is an inner class, so its callbacks call this instance's onTap and
            // onSwipe, including the overrides in anonymous subclasses.
            gestureDetector = new GestureDetector(ctx, new SwipeTouchListener.GestureListener());
        }

        //子类重写该方法、view的支持轻触手势
        public void onTap() {

        }

        //子类重写该方法、view的支持滑动手势
        public void onSwipe(int dir) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns whether the detector handled the event; a true result skips the view's own
            // touch handling for that event.
            return gestureDetector.onTouchEvent(event);
        }

        public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                DebugLog.log();
                // Returning true marks the down event as handled, so onTouch consumes it too.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                DebugLog.log();
                // A rightward fling (positive velocityX) gives -1 and any other fling gives 1,
                // including a zero velocityX. Vertical speed is ignored, so even a mostly vertical
                // fling shifts the time.
                int dir = velocityX > 0 ? -1 : 1;
                onSwipe(dir);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Fires on release when there was no scroll or long press; in the grid this
                // becomes onProgramClick.
                onTap();
                return true;
            }
        }
    }

}
