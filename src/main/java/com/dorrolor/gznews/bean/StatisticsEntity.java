/*
 * Response wrapper that carries one Statistics object beside RootEntity's status fields.
 * Statistics gathers per-user figures as primitive ints, plus a long for numberendtime, with plain
 * accessors and no logic linking them.
 */
package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 数据统计初始化
 */
public class StatisticsEntity extends RootEntity {

    /**
     * Null until setObject runs, so callers must check it before reading any figure.
     */
    private Statistics object;

    public Statistics getObject() {
        return object;
    }

    public void setObject(Statistics object) {
        this.object = object;
    }

    /**
     * Static nested class, unlike SearchEntity.SearchHot. It can be created on its own with new
     * StatisticsEntity.Statistics() and serializes without pulling in an enclosing response.
     */
    public static class Statistics implements Serializable {
        /**
         * 用户编号
         */
        private int id;
        /**
         * 微博数据统计信息
         */
        private int collectcount;
        /**
         * All figures are primitives, so a value never supplied reads as 0 and cannot be told
         * apart from a real zero.
         */
        private int fedcount;
        private int totalmsg;
        private int score;
        private int systemmsg;
        /**
         * Paired counts, such as totalmsg with unreadmsg, atcount with unreadatcount and
         * quotecount with unreadquotecount, are stored independently; nothing here keeps an unread
         * count at or below its total.
         */
        private int unreadmsg;
        private int replaycount;
        private int atcount;
        private int unreadatcount;
        private int quotecount;
        private int unreadquotecount;

        /**
         * 用户过期时间
         */
        private long numberendtime;
        /**
         * 用户类型
         */
        private int membertype;

        /**
         * Returns the stored long as is, or 0 if it was never set; no conversion or comparison
         * with the current time happens here.
         */
        public long getNumberendtime() {
            return numberendtime;
        }

        public void setNumberendtime(long numberendtime) {
            this.numberendtime = numberendtime;
        }

        public int getMembertype() {
            return membertype;
        }

        public void setMembertype(int membertype) {
            this.membertype = membertype;
        }

        /**
         * id is an int here, while Newsdetail and SearchHot use Long, so it cannot hold values
         * above Integer.MAX_VALUE (2147483647).
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getFedcount() {
            return fedcount;
        }

        public void setFedcount(int fedcount) {
            this.fedcount = fedcount;
        }

        public int getSystemmsg() {
            return systemmsg;
        }

        public void setSystemmsg(int systemmsg) {
            this.systemmsg = systemmsg;
        }

        public int getTotalmsg() {
            return totalmsg;
        }

        public void setTotalmsg(int totalmsg) {
            this.totalmsg = totalmsg;
        }

        public int getUnreadmsg() {
            return unreadmsg;
        }

        public void setUnreadmsg(int unreadmsg) {
            this.unreadmsg = unreadmsg;
        }

        public int getCollectcount() {
            return collectcount;
        }

        public void setCollectcount(int collectcount) {
            this.collectcount = collectcount;
        }

        public int getReplaycount() {
            return replaycount;
        }

        public void setReplaycount(int replaycount) {
            this.replaycount = replaycount;
        }

        public int getAtcount() {
            return atcount;
        }

        public void setAtcount(int atcount) {
            this.atcount = atcount;
        }

        public int getUnreadatcount() {
            return unreadatcount;
        }

        public void setUnreadatcount(int unreadatcount) {
            this.unreadatcount = unreadatcount;
        }

        public int getQuotecount() {
            return quotecount;
        }

        public void setQuotecount(int quotecount) {
            this.quotecount = quotecount;
        }

        public int getUnreadquotecount() {
            return unreadquotecount;
        }

        public void setUnreadquotecount(int unreadquotecount) {
            this.unreadquotecount = unreadquotecount;
        }
    }
}
