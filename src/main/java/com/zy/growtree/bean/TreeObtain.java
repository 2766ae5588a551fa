package com.zy.growtree.bean;

/**
 * Answer of tree/treeIntegralList; the record screen reads tree/treeBill instead.
 */
public class TreeObtain {
}
