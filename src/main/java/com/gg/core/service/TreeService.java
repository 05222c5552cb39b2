package com.gg.core.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class TreeService {


    /**
     * Attaches each node's children (matched by "parentid" against "id") under childName
     * and returns the nodes whose "id" equals parentId.
     */
    public List<Map<String,Object>> build(String parentId, List<Map<String, Object>> treeNodes, String childName){
        // Nodes are changed in place, so building twice from the same maps appends each child
        // again. Every node needs a non-null "id" and "parentid". equals is type-sensitive, so an
        // Integer id never matches a String.
        List<Map<String,Object>> trees = new ArrayList<>();
        for (Map<String, Object> treeNode : treeNodes) {

            if (treeNode.get("id").equals(parentId)) {
                trees.add(treeNode);
            }

            for (Map<String, Object> c : treeNodes) {
                if (c.get("parentid").equals(treeNode.get("id"))) {
                    // Only nodes with at least one child get the childName entry.
                    treeNode.computeIfAbsent(childName, k -> new ArrayList<>());
                    List<Map<String, Object>> routes = (List<Map<String, Object>>)treeNode.get(childName);
                    routes.add(c);
                }
            }
        }
        return trees;
    }

    /**
     * Attaches each node's children (matched by parentKey against nodeKey) under childName
     * and returns the nodes whose "id" equals parentId.
     */
    public List<Map<String,Object>> build(String parentId, List<Map<String, Object>> treeNodes, String childName, String nodeKey, String parentKey){
        List<Map<String,Object>> trees = new ArrayList<>();
        for (Map<String, Object> treeNode : treeNodes) {

            // Roots are matched on "id" here too, not on nodeKey.
            if (treeNode.get("id").equals(parentId)) {
                trees.add(treeNode);
            }

            for (Map<String, Object> c : treeNodes) {
                if (c.get(parentKey).equals(treeNode.get(nodeKey))) {
                    treeNode.computeIfAbsent(childName, k -> new ArrayList<>());
                    List<Map<String, Object>> routes = (List<Map<String, Object>>)treeNode.get(childName);
                    routes.add(c);
                }
            }
        }
        return trees;
    }

}
