/*
 * Typed response whose own data field hides BaseData's raw one.
 */
package com.jaltaren.ihome.beans.code;

import com.jaltaren.ihome.beans.BaseData;

/**
* 是否为新手用户
*/
public class CodeInfo extends BaseData
{
    public Code data;
}
