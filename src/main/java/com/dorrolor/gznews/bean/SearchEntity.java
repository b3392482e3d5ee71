/*
 * Response wrapper holding RootEntity's status fields plus a list of SearchHot entries, each a
 * keyword record with an id, two times, slock and status.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索热门
 */
public class SearchEntity extends RootEntity {
    /**
     * Null until setObject is called. The list reference is stored and returned as given, so
     * changes made through either side are shared.
     */
    private List<SearchHot> object;

    public List<SearchHot> getObject() {
        return object;
    }

    public void setObject(List<SearchHot> object) {
        this.object = object;
    }

    /**
     * Inner, not static, class: each SearchHot keeps a hidden link to an enclosing SearchEntity
     * and must be created as outer.new SearchHot(). Serializing one also writes out that enclosing
     * SearchEntity.
     */
    public class SearchHot implements Serializable {
        private Long addtime;
        private Long edittime;
        private Long id;
        private String keyword;
        private String slock;
        private String status;

        public Long getAddtime() {
            return addtime;
        }

        public void setAddtime(Long addtime) {
            this.addtime = addtime;
        }

        public Long getEdittime() {
            return edittime;
        }

        public void setEdittime(Long edittime) {
            this.edittime = edittime;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getSlock() {
            return slock;
        }

        public void setSlock(String slock) {
            this.slock = slock;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
