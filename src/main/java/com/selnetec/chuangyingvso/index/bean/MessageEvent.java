package com.selnetec.chuangyingvso.index.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * EventBus event: a name and an optional map of values (a HashMap, or null).
 */
public class MessageEvent {
    private String name;
    private Map<String, ?> hashMap;

    public MessageEvent(String name, Map<String, ?> hashMap) {
        this.name = name;
        this.hashMap = hashMap;
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getHashMap() {
        // Callers must pass a HashMap or null, as any other Map makes this cast throw
        // ClassCastException. Value types are not checked.
        return (HashMap<String, Object>) hashMap;
    }
}
