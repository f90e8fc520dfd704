/*
 * JSON array element that keeps its elements in insertion order, storing a null as
 * JsonNull.INSTANCE. Equality and hash code come from the element list, so two lists with equal
 * elements in the same order are equal.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ValueList extends JsonElement implements Iterable<JsonElement> {

    // 存储 JsonElement 的列表
    private final List<JsonElement> items;

    // 构造函数，初始化列表
    public ValueList() {
        items = new ArrayList<>();
    }

    // 判断两个 ValueList 是否相等
    @Override
    public boolean equals(Object obj) {
        // Order counts: a list of 1 then 2 differs from one of 2 then 1.
        return obj == this || obj instanceof ValueList && ((ValueList) obj).items.equals(items);
    }

    // 向列表中添加元素
    public void add(JsonElement element) {
        // 如果元素为 null，则使用 JsonNull.INSTANCE 替代
        element = element == null ? JsonNull.INSTANCE : element;
        items.add(element);
    }

    // 获取列表的哈希码
    @Override
    public int hashCode() {
        return items.hashCode();
    }

    // 获取列表的迭代器
    @Override
    public Iterator<JsonElement> iterator() {
        return items.iterator();
    }
}
