// Stand-in for Slidr's (com.r0adkll:slidr) model, which no registry here serves.
package com.r0adkll.slidr.model;

public interface SlidrInterface {
    void lock();
    void unlock();
}
