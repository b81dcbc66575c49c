// Stand-in for Slidr's (com.r0adkll:slidr) model, which no registry here serves.
package com.r0adkll.slidr.model;

public class SlidrConfig {
    public SlidrPosition position = SlidrPosition.TOP;
    public float sensitivity = 1f;
    /**
     * Stored only, as is scrimStartAlpha: no scrim or status bar tint is drawn here, unlike the
     * library.
     */
    public int primaryColor = -1;
    public float scrimStartAlpha = 0.8f;
    public SlidrListener listener;

    public static class Builder {
        private final SlidrConfig config = new SlidrConfig();
        public Builder position(SlidrPosition p) { config.position = p; return this; }
        public Builder sensitivity(float s) { config.sensitivity = s; return this; }
        public Builder primaryColor(int c) { config.primaryColor = c; return this; }
        public Builder scrimStartAlpha(float a) { config.scrimStartAlpha = a; return this; }
        public Builder listener(SlidrListener l) { config.listener = l; return this; }
        public SlidrConfig build() { return config; }
    }
}
