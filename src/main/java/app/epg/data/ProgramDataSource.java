/*
 * Read-only index over a list of channel-with-EPG entries. A channel position indexes groups, and
 * a program position indexes that entry's epgList. The list is kept as passed, so later changes to
 * it show through these getters.
 */
package app.epg.data;

import app.livetv.model.Channel;
import app.livetv.model.EpgModel;
import app.livetv.model.LiveChannelWithEpg;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建EPG视图的数据源
 */
public class ProgramDataSource {
    public List<LiveChannelWithEpg> groups;

    public ProgramDataSource(List<LiveChannelWithEpg> groups) {
        List<EpgModel> epgModelList = new ArrayList<>();
        List<EpgModel> epgProgramList = new ArrayList<>();
        this.groups = groups;
    }

    public Channel getChannel(int position) {
        return groups.get(position).liveTvModel;
    }

    public List<EpgModel> getPrograms(int position) {
        return groups.get(position).epgList;
    }

    /**
     * Both positions go straight to List.get, so an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public EpgModel getProgram(int channelPosition, int programPosition) {
        return groups.get(channelPosition).epgList.get(programPosition);
    }

    public int getChannelCount() {
        return groups.size();
    }
}
