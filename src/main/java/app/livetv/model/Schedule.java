/*
 * Minimal holder of a titled time span with start and end values.
 */
package app.livetv.model;

public class Schedule {

    public long startTime, endTime;
    public String title;

    public Schedule() {

    }

}
