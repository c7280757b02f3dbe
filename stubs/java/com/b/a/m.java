// Stand-in for the download manager's request priority.
package com.b.a;

public enum m {
    LOW, MEDIUM, HIGH
}
