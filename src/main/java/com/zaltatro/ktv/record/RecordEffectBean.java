/*
 * Groups the record effect data under nested types. stickersConfig describes one selectable
 * template with its type, name, id, image address and resource address. It also keeps a progress
 * value and a checked flag that callers change while the template is shown.
 */
package com.zaltatro.ktv.record;

/**
 * Record beauty/filter/template list returned by RecordEffectProtocol.
 */
public class RecordEffectBean {

    public static class stickersConfig {
        private int modeltype;
        private String templateName;
        private String id;
        private String imgUrl;
        private String resourceUrl;
        /**
         * Starts at 0 until setProgress changes it.
         */
        private int progress;
        /**
         * Public and without accessors, so callers read and set it directly; it starts false.
         */
        public boolean isCheck;

        public int getModeltype() {
            return modeltype;
        }

        public void setModeltype(int modeltype) {
            this.modeltype = modeltype;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
