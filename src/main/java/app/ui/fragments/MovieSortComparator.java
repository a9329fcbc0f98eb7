/*
 * Orders ScheduledProgramme items for the VOD screen by a sort label. MovieSortOptionListener
 * builds one per popup pick and hands it to Collections.sort. A to Z and Z to A compare
 * channelLogo case-insensitively, with Z to A swapping the two arguments.
 */
package app.ui.fragments;

import com.x.iptv.mytvonline2.R;

import java.util.Comparator;

import app.livetv.model.ScheduledProgramme;

@SuppressWarnings("ALL")
class MovieSortComparator implements Comparator<ScheduledProgramme> {

    private final VodFragment owner;
    private final String sortOrder;

    /**
     * owner supplies the activity whose localized strings the label is matched against.
     */
    MovieSortComparator(VodFragment vodFragment, String sortChoice) {
        owner = vodFragment;
        sortOrder = sortChoice;
    }


    @Override
    public int compare(ScheduledProgramme vodStream, ScheduledProgramme otherStream) {
        // sortOrder must be the displayed option label, because it is matched against localized
        // string resources on every comparison.
        if (sortOrder.equals(owner.activity.getString(R.string.sort_a_z))) {
            // For example, logos "abc" and "ABD" compare negative, so "abc" sorts first; "Abc" and
            // "abc" compare equal and keep their order.
            return vodStream.channelLogo.compareToIgnoreCase(otherStream.channelLogo);
        }
        if (sortOrder.equals(owner.activity.getString(R.string.sort_z_a))) {
            return otherStream.channelLogo.compareToIgnoreCase(vodStream.channelLogo);
        }
        // Any label other than the three yields 0, and Collections.sort is stable, so the existing
        // order is kept; the default label orders by ascending startTime.
        return !sortOrder.equals(owner.activity.getString(R.string.sort_default)) ? 0 : Long.compare(vodStream.startTime, otherStream.startTime);
    }


}
