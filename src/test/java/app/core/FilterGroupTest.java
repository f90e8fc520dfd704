package app.core;

import static org.junit.Assert.assertEquals;

import com.pelsarel.filecontrolmanager.module.filter.type.FilterGroupType;

import java.util.List;

import org.junit.Test;

/** Filter groups: size and time take one choice, the other groups several. */
public class FilterGroupTest {

    @Test
    public void sizeGroupKeepsOneChoiceTypeGroupKeepsSeveral() {
        FilterGroup size = FilterGroup.forType(FilterGroupType.Size);
        FilterItem small = size.getOrCreateById(1);
        FilterItem large = size.getOrCreateById(2);
        size.toggle(small);
        size.toggle(large);
        assertEquals(List.of(large), size.getSelected());

        FilterGroup type = FilterGroup.forType(FilterGroupType.Type);
        FilterItem image = type.getOrCreateByName("image");
        FilterItem video = type.getOrCreateByName("video");
        type.toggle(image);
        type.toggle(video);
        assertEquals(List.of(image, video), type.getSelected());
    }
}
