/*
 * Tree node in which each fault type can nest child fault types in childs.
 */
package com.zf.windpower.core.data.pojo.report;

import java.util.List;

public class FaultType {
    public int id;
    public int pid;
    public String fullname;
    public String tips;

    public List<FaultType> childs;
}
