package app.live.program;

/**
 * One day of the time-shift date row: its label and its guide date ("yyyyMMdd").
 */
public class ProgramEntry {
    public final String label;
    public final String date;
    public final long dayStart;

    public ProgramEntry(String label, String date, long dayStart) {
        this.label = label;
        this.date = date;
        this.dayStart = dayStart;
    }

    /**
     * The guide date of this day, the key the programme panel loads by.
     */
    public String getDate() {
        return date;
    }
}
