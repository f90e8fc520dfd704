package app.core;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.Destination;

import java.util.Set;

/**
 * Supplies the current descriptor set; change signals come from Destination.
 */
public interface DescriptorSetProvider extends Destination {
	Set<Encoding> getDescriptors();
}
