/*
 * Contract for a tenant bean carrying an id, a name and a URL.
 */
package com.pelredex.tenant;

public interface IMultiTenantBean {
	
	public Long getId();
	
	public void setId(Long id);
	
	public String getNome();
	
	public void setNome(String nome);
	
	public String getUrl();
	
	public void setUrl(String url);

}
