/*
 * Socket message whose content is a single string, not an object; the nested SmartP2pContent
 * describes structured fields, so a reader wanting them must parse that string into it.
 * SmartP2pContent holds sessionId, problemId, type, msg, title, url, detail and a list of
 * RecommendContent entries, each an id and a name.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;
import java.util.List;

public class SmartServiceP2pResponse extends SocketMessage {
    /**
     * Null until set; the SmartP2pContent fields are reached only by parsing this text.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Static nested, so it can be created on its own without a SmartServiceP2pResponse instance,
     * as parsing the content string into it requires.
     */
    public static class SmartP2pContent {
        private String sessionId;
        private String problemId;
        private String type;
        private String msg;
        private String title;
        private String url;
        private String detail;
        /**
         * Null until set and stored as given; the getter returns that same list.
         */
        private List<RecommendContent> recommendList;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getProblemId() {
            return problemId;
        }

        public void setProblemId(String problemId) {
            this.problemId = problemId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public List<RecommendContent> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<RecommendContent> recommendList) {
            this.recommendList = recommendList;
        }

        /**
         * Declared inside SmartP2pContent, so its full name is
         * SmartServiceP2pResponse.SmartP2pContent.RecommendContent; each entry holds only an id
         * and a name string.
         */
        public static class RecommendContent {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
