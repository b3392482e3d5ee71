package com.dorrolor.gznews.bean;

import java.io.Serializable;

/**
 * 功能：咚咚实体类
 */

public class JuWeiEntity implements Serializable{
}
