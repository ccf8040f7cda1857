// Stand-in for the MapFrontiers mod's request for a new global frontier, and its builder.
package games.alejandrocoria.mapfrontiers.api.model;

import java.util.List;
import java.util.UUID;

public record FrontierCreateRequest(DimensionId dimension, List<Integer> shape, String name1, String name2,
        int color, String visibility, String banner, String pathStyle, UUID collection) {
    public static Builder builder(DimensionId dimension, List<Integer> shape) {
        return new Builder(dimension, shape);
    }

    public static final class Builder {
        private final DimensionId dimension;
        private final List<Integer> shape;
        private String name1;
        private String name2;
        private int color;
        private String visibility;
        private String banner;
        private String pathStyle;
        private UUID collection;

        private Builder(DimensionId dimension, List<Integer> shape) {
            this.dimension = dimension;
            this.shape = shape;
        }

        public Builder names(String first, String second) {
            name1 = first;
            name2 = second;
            return this;
        }

        public Builder color(Integer rgb) {
            color = rgb;
            return this;
        }

        public Builder visibility(String value) {
            visibility = value;
            return this;
        }

        public Builder banner(String value) {
            banner = value;
            return this;
        }

        public Builder pathStyle(String value) {
            pathStyle = value;
            return this;
        }

        public Builder collection(UUID value) {
            collection = value;
            return this;
        }

        public FrontierCreateRequest build() {
            return new FrontierCreateRequest(dimension, shape, name1, name2, color, visibility, banner, pathStyle,
                    collection);
        }
    }
}
