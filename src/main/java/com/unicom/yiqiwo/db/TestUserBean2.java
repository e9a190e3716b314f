/*
 * Plain holder of id, username and password, filled through one all-arguments constructor and
 * plain setters.
 */
package com.unicom.yiqiwo.db;

/**
 * 测试用户2 (TEST_USER_BEAN2)
 */
public class TestUserBean2 {
    private Long id;
    private String username;
    private String password;

    /**
     * The password is stored exactly as passed and handed back unchanged by the getter.
     */
    public TestUserBean2(Long id, String username, String password) {
        this.id = id;
        this.username = username;
        this.password = password;
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getPassword() { return password; }

    public void setPassword(String password) { this.password = password; }
}
