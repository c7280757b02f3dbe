// Stand-in for the download manager's status callback; every call arrives on the main looper.
package com.b.a;

public interface a_2 {

    /** A failed attempt is being retried. */
    void a(int id);

    /** The download failed: the HTTP code (0 when there is none) and a message. */
    void a(int id, int code, String message);

    /** The download completed into path. */
    void a(int id, String path);

    /** The download started; total is the byte length, or -1 when unknown. */
    void a(int id, long total);

    /** Progress: done bytes of total. */
    void a(int id, long done, long total);
}
