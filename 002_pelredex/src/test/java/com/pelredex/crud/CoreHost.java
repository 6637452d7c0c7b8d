package com.pelredex.crud;

import com.arjuna.ats.jdbc.TransactionalDriver;
import com.arjuna.ats.jta.cdi.TransactionExtension;
import com.pelredex.cdi.ApplicationInformation;
import com.pelredex.cdi.GlobalInformation;
import com.pelredex.cdi.SessionInformation;
import com.pelredex.crud.facade.FacadeTransaction;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.user.IUser;
import com.pelredex.user.UserInformation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Disposes;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.BeanManager;
import javax.inject.Inject;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.transaction.TransactionManager;
import javax.transaction.TransactionScoped;

import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.Session;
import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;
import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * The host the core runs on in the tests, joined as in the application server: CDI (Weld SE),
 * JTA with {@code @Transactional} and {@code @TransactionScoped} (Narayana), JPA (Hibernate, given the
 * bean manager so that its entity listeners are CDI instances) on an H2 database, one bound HTTP-like
 * session. One container for all the tests of the JVM.
 */
final class CoreHost {

	private static WeldContainer container;

	private CoreHost() {
	}

	static synchronized WeldContainer start() {
		if (container == null) {
			System.setProperty("ObjectStoreEnvironmentBean.objectStoreDir", System.getProperty("java.io.tmpdir") + "/core-test-objectstore");
			System.setProperty("com.arjuna.ats.arjuna.objectstore.objectStoreDir", System.getProperty("java.io.tmpdir") + "/core-test-objectstore");
			container = new Weld("core-test").disableDiscovery()
					.addExtension(new TransactionExtension())
					.addBeanClasses(Jpa.class, FacadeTransaction.class, MultiTenant.class, UserInformation.class, SessionInformation.class,
							ApplicationInformation.class, GlobalInformation.class)
					.addBeanClasses(CoreModel.BEANS)
					.initialize();
			BoundSessionContext session = container.select(BoundSessionContext.class, BoundLiteral.INSTANCE).get();
			session.associate(new HashMap<>());
			session.activate();
		}
		return container;
	}

	static <T> T bean(Class<T> clazz) {
		return start().select(clazz).get();
	}

	/**
	 * Tenant and user of the session, as the login sets them.
	 */
	static void login(long tenant, Long user) {
		bean(MultiTenant.class).set(tenant);
		UserInformation userInformation = bean(UserInformation.class);
		if (user == null) {
			userInformation.remove();
		} else {
			userInformation.set((IUser) () -> user);
		}
	}

	static <T> T inTransaction(Callable<T> work) throws Exception {
		TransactionManager tm = com.arjuna.ats.jta.TransactionManager.transactionManager();
		tm.begin();
		try {
			T result = work.call();
			tm.commit();
			return result;
		} catch (Exception ex) {
			tm.rollback();
			throw ex;
		}
	}

	static boolean inTransaction() {
		try {
			return com.arjuna.ats.jta.TransactionManager.transactionManager().getTransaction() != null;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * The test stand-in for the server's persistence context: one EntityManager a transaction. Produced
	 * as a Session (an EntityManager), since the client proxy of a normal scope returns itself from
	 * unwrap(Session.class), as the managers call it.
	 */
	@ApplicationScoped
	static class Jpa {

		@Inject
		private BeanManager beanManager;

		private EntityManagerFactory entityManagerFactory;

		@Produces
		@TransactionScoped
		Session entityManager() {
			if (entityManagerFactory == null) {
				entityManagerFactory = Persistence.createEntityManagerFactory("core-test",
						Collections.singletonMap("javax.persistence.bean.manager", beanManager));
			}
			return entityManagerFactory.createEntityManager().unwrap(Session.class);
		}

		void close(@Disposes Session entityManager) {
			entityManager.close();
		}

	}

	/**
	 * H2 connections enlisted in the JTA transaction (the server's datasource does the same).
	 */
	public static class XaConnectionProvider implements ConnectionProvider {

		private final TransactionalDriver driver = new TransactionalDriver();

		private final Properties properties = new Properties();

		public XaConnectionProvider() {
			JdbcDataSource dataSource = new JdbcDataSource();
			dataSource.setURL("jdbc:h2:mem:core-test;DB_CLOSE_DELAY=-1");
			properties.put(TransactionalDriver.XADataSource, dataSource);
			properties.put(TransactionalDriver.maxConnections, "50");
		}

		@Override
		public Connection getConnection() throws SQLException {
			return driver.connect(TransactionalDriver.arjunaDriver, properties);
		}

		@Override
		public void closeConnection(Connection connection) throws SQLException {
			connection.close();
		}

		@Override
		public boolean supportsAggressiveRelease() {
			return false;
		}

		@Override
		public boolean isUnwrappableAs(Class unwrapType) {
			return false;
		}

		@Override
		public <T> T unwrap(Class<T> unwrapType) {
			throw new UnsupportedOperationException();
		}

	}

}
