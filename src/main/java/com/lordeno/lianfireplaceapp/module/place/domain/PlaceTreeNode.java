package com.lordeno.lianfireplaceapp.module.place.domain;

import java.util.List;

/**
 * A node of the region tree. The children stay untyped: fastjson fills them as JSONObjects,
 * which the region screen parses one by one.
 */
public class PlaceTreeNode {
    private String id;
    private String nodeType;
    private List children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        this.children = children;
    }
}
