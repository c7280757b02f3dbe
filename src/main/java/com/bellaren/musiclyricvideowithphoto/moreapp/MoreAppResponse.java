/*
 * Reply model for the more-apps list: a status string and the apps, each with a name, an icon URL
 * and a link. There are no setters, so only a parser writing fields can fill them, and a reply
 * without the list leaves appList null.
 */
package com.bellaren.musiclyricvideowithphoto.moreapp;

import java.util.List;

/**
 * Reply of the more-apps list: a status string and the apps.
 */
public class MoreAppResponse {
    private String status;
    private List<MoreAppItem> appList;

    public String getStatus() {
        return status;
    }

    public List<MoreAppItem> getAppList() {
        return appList;
    }

    /**
     * One app: its name, icon URL and store link.
     */
    public static class MoreAppItem {
        private String name;
        private String icon;
        private String link;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }
    }
}
