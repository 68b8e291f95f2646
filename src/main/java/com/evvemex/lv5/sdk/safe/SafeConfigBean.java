/*
 * Holds two lists: exec entries, each a name with detail strings, and property entries, each a
 * list of detail strings. Both outer lists start empty and are final. properties grows only
 * through appendProperty, which adds all the given entries in order and keeps duplicates.
 */
package com.evvemex.lv5.sdk.safe;

import java.util.ArrayList;
import java.util.List;

/** Protected safe configuration: checks to run and device properties. */
public class SafeConfigBean {
    private final List<ExecBean> exec = new ArrayList<>();
    private final List<PropertyBean> properties = new ArrayList<>();

    public static class ExecBean {
        private String name;
        private List<String> detail;

        public void setName(String name) {
            this.name = name;
        }

        public void setDetail(List<String> detail) {
            this.detail = detail;
        }
    }

    public static class PropertyBean {
        private List<String> detail = new ArrayList<>();

        public List<String> getDetail() {
            return detail;
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it change this bean.
     */
    public List<ExecBean> getExec() {
        return exec;
    }

    public void appendProperty(List<PropertyBean> more) {
        properties.addAll(more);
    }
}
