/*
 * Kinds of log record, each with a numeric code and a lowercase name.
 */
package platform.offlinelog;

public enum LogType {
    Crash(1, "crash"),
    Event(2, "event"),
    Push(3, "push"),
    Impress(4, "impress"),
    Plot(5, "plot");

    int code;
    String name;

    LogType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Returns the code as text; for example, Event gives "2".
     */
    public String getCode() {
        return code + "";
    }

    public String getName() {
        return name + "";
    }
}
