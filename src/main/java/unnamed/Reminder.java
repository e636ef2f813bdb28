package unnamed;

/**
 * One reminder of the day: its id, its "dd/MM/yyyy HH:mm" time and whether it is enabled.
 */
public class Reminder {

    private int id;
    private String time;
    private boolean enabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
