// Stand-in for the connectivity listener library's listener: told of each connectivity change.
package com.e.a;

public interface c_2 {

    void a(boolean connected);
}
