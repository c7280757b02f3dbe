// Stand-in for Priority, coolerfall's download manager's request priority.
package com.coolerfall.download;

public enum Priority {
    LOW, MEDIUM, HIGH
}
