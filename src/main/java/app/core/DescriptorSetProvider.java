package app.core;

import java.util.Set;

/**
 * Supplies the current descriptor set; change signals come from ChangeNotifier.
 */
public interface DescriptorSetProvider extends ChangeNotifier {
	Set<DescriptorItem> getDescriptors();
}
