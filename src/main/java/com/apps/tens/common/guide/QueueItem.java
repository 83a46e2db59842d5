package com.apps.tens.common.guide;

import java.io.Serializable;

/* 
 *  启动引导队列Item, 队里执行顺序是按传入顺序
 */
public class QueueItem implements Serializable {
}
