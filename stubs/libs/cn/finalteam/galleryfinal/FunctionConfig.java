// Stand-in for GalleryFinal's function options; the picker here uses the multi-select limit, the rest is kept.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    boolean enableCamera;
    boolean enableEdit;
    boolean enableCrop;
    boolean enableRotate;
    boolean cropSquare;
    boolean enablePreview;
    boolean forceCrop;
    int mutiSelectMaxSize;

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setEnableCamera(boolean enable) {
            config.enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            config.enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            config.enableCrop = enable;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            config.enableRotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            config.cropSquare = square;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            config.enablePreview = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            config.forceCrop = force;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            config.mutiSelectMaxSize = maxSize;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
