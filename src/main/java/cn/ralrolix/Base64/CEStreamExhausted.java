package cn.ralrolix.Base64;

import java.io.IOException;

/**
 * 抛出的异常发生在读取流的时候已经没有多
 * 余的字节需要读取了。
 */
public class CEStreamExhausted extends IOException {

}
